/*
 * Reads three extras: "bundle", a parcelable list of Image, "position", the index to open at, and
 * "title" for the toolbar. Only when both the list and the position are present is the toolbar set
 * and the pager filled; otherwise the screen stays empty. The enter transition is postponed in
 * onCreate and resumed only by the Glide listener attached to the opening page, whichever way its
 * load ends.
 */
package com.lorroto.philippinefestival;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorroto.philippinefestival.models.Image;
import com.lorroto.philippinefestival.utils.Util;

import java.util.List;

/**
 * Full-screen pages of an album's images, opened from the gallery at the tapped image. The toolbar
 * shows the album's title. The opening image is the shared element of the transition, so the
 * transition waits until it has loaded.
 */
public class ImagePreviewActivity extends ActivityBaseClass {

    @BindView(R.id.vpg_image)
    ViewPager mViewPager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the back arrow that setupToolbar enables; returning true for every item marks
        // each one as handled.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Postponed before any image loads, so the shared view can be matched once its image is in
        // place.
        supportPostponeEnterTransition();
        getBundleExtras();
        ButterKnife.bind(this);
        if (extras != null && extras.containsKey("bundle") && extras.containsKey("position")) {
            setupToolbar(extras.getString("title"));
            List<Image> images = extras.getParcelableArrayList("bundle");
            int position = extras.getInt("position");
            mViewPager.setAdapter(new ImagePagerAdapter(images, position));
            // false jumps without scrolling. With position 3 of 10, page 3 is shown at once, and
            // the pager also builds pages 2 and 4, which carry no transition name.
            mViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * One ImageView per image. Only the page at the opening position carries the transition name.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private final List<Image> mImages;
        private final int mStartPosition;

        ImagePagerAdapter(List<Image> images, int startPosition) {
            mImages = images;
            mStartPosition = startPosition;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView that instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DrawableRequestBuilder<String> request = Glide.with(ImagePreviewActivity.this)
                    .load(mImages.get(position).getUrl())
                    .placeholder(Util.getPlaceholder(ImagePreviewActivity.this));
            if (position == mStartPosition) {
                // The transition pairs views that share this name, so only this page takes part in
                // it.
                imageView.setTransitionName(getString(R.string.activity_transition));
                // The transition starts whether the image loads or fails.
                request.listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        supportStartPostponedEnterTransition();
                        // Returning false lets Glide carry on with its own handling, here showing
                        // the error result in the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide still put the loaded image into the view.
                        supportStartPostponedEnterTransition();
                        return false;
                    }
                });
            }
            request.into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Called when a page leaves the pager's kept range; its view is removed so it can be
            // rebuilt later.
            container.removeView((View) object);
        }
    }
}
