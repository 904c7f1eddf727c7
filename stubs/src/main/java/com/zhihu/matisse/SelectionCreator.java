package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.zhihu.matisse.engine.impl.GlideEngine;

/**
 * Stand-in for the Matisse image picker's SelectionCreator (not served here): the options the app
 * sets are accepted, and forResult opens the system's chooser (one item) for the chosen MIME types
 * and the given request code. The chooser draws its own screen, so theme, orientation, scale and
 * engine are not used.
 */
public final class SelectionCreator {
    private final Activity mActivity;
    private final Set<MimeType> mMimeTypes;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        mActivity = activity;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        List<String> types = new ArrayList<>();
        boolean images = true;
        for (MimeType mimeType : mMimeTypes) {
            types.add(mimeType.mimeType);
            images &= mimeType.mimeType.startsWith("image/");
        }
        // Images alone ask for image/*; a wider choice asks for any type limited to the chosen ones.
        intent.setType(images ? "image/*" : "*/*");
        if (!images) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
