/*
 * Callbacks through which the gallery adapter reports album taps, image taps and a loaded
 * shared-element view to the fragment set on it.
 */
package com.lorroto.philippinefestival.fragments.GalleryTab;

import android.view.View;

import com.lorroto.philippinefestival.models.Album;
import com.lorroto.philippinefestival.models.Image;

import java.util.List;

public interface GalleryItemClickListener {

    void onAlbumClick(int position, View transitionView, Album albumData);
    void onImageClick(int position, View transitionView, List<Image> imagesObject);
    void onSharedElementLoaded();

}
