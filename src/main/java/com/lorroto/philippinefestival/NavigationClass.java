/*
 * Static helpers that open other screens. startImagePreview hands the list, selected position and
 * title to ImagePreviewActivity, with a shared-element transition from the tapped image.
 * startLoginActivity opens LoginActivity with a fade, and does so only when given an Activity.
 */
package com.lorroto.philippinefestival;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.lorroto.philippinefestival.models.ContentInterface;

import java.util.ArrayList;
import java.util.List;

public class NavigationClass {

    public static void startImagePreview(Context context,View sharedImageView,List<? extends ContentInterface> contentInterfaceList, int position, String galleryName) {
        Intent intent = new Intent(context,ImagePreviewActivity.class);
        intent.putExtra("position",position);
        // The cast requires the list passed in to actually be an ArrayList of Parcelable items, or
        // it throws ClassCastException.
        intent.putParcelableArrayListExtra("bundle", (ArrayList<? extends Parcelable>) contentInterfaceList);
        intent.putExtra("title", galleryName);
        // The context must be an Activity for this cast. The view's own transition name is used as
        // the shared-element name.
        context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)
                        context, sharedImageView, ViewCompat.getTransitionName(sharedImageView))
                .toBundle());
    }

    public static void startLoginActivity(Context context) {
        // Any non-Activity context is ignored, because overridePendingTransition needs an
        // Activity.
        if(context instanceof Activity ) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("login_as_new_user","");
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
    }
}
