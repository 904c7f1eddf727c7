/*
 * Full-screen horizontal pager over Performer items passed in the extras, snapping one page at a
 * time with a dot indicator. onCreate postpones the enter transition and sets up the Container, a
 * RecyclerView, with a PagerSnapHelper. When the extras hold both the list and a position, it
 * scrolls to that position and fills the adapter. Each holder shows either a photo loaded by Glide
 * or a video player. The holder at the opening position carries the shared-element names and
 * resumes the postponed transition once its content is ready. Holders implement ToroPlayer so the
 * Container can create, play, pause and release their players.
 */
package com.lorroto.philippinefestival;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.hrskrs.instadotlib.InstaDotView;
import com.lorroto.philippinefestival.adapter.AdapterInterface;
import com.lorroto.philippinefestival.models.ContentInterface;
import com.lorroto.philippinefestival.models.Performer;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.ExoPlayerHelper;
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends ActivityBaseClass {

    private static final String TAG = "PreviewActivity";
    @BindView(R.id.container)
    Container mContainer;
    @BindView(R.id.slider)
    InstaDotView mSlider;
    private PreviewAdapter mAdapter;
    /**
     * Taken from the extras, and left at 0 without them. Besides the first page, it decides which
     * holder takes part in the enter transition.
     */
    private int EXTRA_SELECTED_POSITION = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item leads back, yet true is returned for every item.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The transition resumes from bind below, either at once for a video page or after the
        // opening image loads or fails.
        supportPostponeEnterTransition();
        getBundleExtras();
        // Must come after setContentView, since the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        mAdapter = new PreviewAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mContainer.setLayoutManager(layoutManager);
        // Makes each fling settle on exactly one page, so the RecyclerView behaves like a pager.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mContainer);
        mContainer.setAdapter(mAdapter);
        // Both the list and the position are needed. The title may be absent, in which case the
        // toolbar gets a null title.
        if(extras != null && extras.containsKey("bundle") && extras.containsKey("position") ) {
            setupToolbar(extras.getString("title"));
            List<Performer> data = extras.getParcelableArrayList("bundle");
            EXTRA_SELECTED_POSITION = extras.getInt("position");
            // Jumps without animation, so the chosen page is shown first instead of scrolling
            // through the earlier ones.
            mContainer.scrollToPosition(EXTRA_SELECTED_POSITION);
            mAdapter.setData(data);
            // The indicator gets one dot per item and starts on the chosen page.
            mSlider.setNoOfPages(data.size());
            mSlider.onPageChange(EXTRA_SELECTED_POSITION);
            mContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // After snapping settles this gives the page index; for example, landing on
                    // the fourth item gives 3. While no page is fully on screen it returns
                    // NO_POSITION (-1), which is passed on as is.
                    mSlider.onPageChange(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            });
        }
    }

    public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> implements AdapterInterface {

        /**
         * Stays null until the first setData. getItemCount treats null as an empty list.
         */
        private List<? extends Performer> mList;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vpg_performer_view,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only the opening position is bound with true. For example, with a position of 2,
            // item 2 gets the transition names and every other item gets false.
            holder.bind(getContent(position),position == EXTRA_SELECTED_POSITION);
        }

        @Override
        public int getItemCount() { return mList == null? 0: mList.size(); }

        @Override
        public <Data extends List> void setData(Data data) {
            // The adapter's list is reused after clearing, so each call replaces the previous
            // contents entirely.
            if(mList == null) mList = new ArrayList<>(); else mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        }

        private ContentInterface getContent(final int position) {
            return mList.get(position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
            @BindView(R.id.img_photo)
            ImageView mImgPhoto;
            @BindView(R.id.txt_name)
            TextView mTxtName;
            @BindView(R.id.txt_detail)
            TextView mTxtDetail;
            @BindView(R.id.img_play)
            ImageView mImgPlay;
            @BindView(R.id.video_player)
            SimpleExoPlayerView player;

            /**
             * Set in bind for video items, and read when the Container asks this holder to
             * initialize its player.
             */
            private Uri uri;
            /**
             * Created lazily in initialize and nulled in release. While it is null, play and pause
             * do nothing and isPlaying is false.
             */
            private SimpleExoPlayerViewHelper helper;

            public ViewHolder(View view) {
                super(view); ButterKnife.bind(this,view);
            }

            void bind(ContentInterface _interface,boolean shouldOpenTransition) {
                // Content that is not a Performer leaves the holder's views exactly as they were.
                if(_interface instanceof Performer) {
                    // Only the opening page carries these names, so only one page takes part in
                    // the shared-element transition.
                    if(shouldOpenTransition) {
                        mTxtName.setTransitionName("title");
                        mTxtDetail.setTransitionName("content");
                    } else {
                        // A holder that showed the opening page may be bound again here.
                        mTxtName.setTransitionName(null);
                        mTxtDetail.setTransitionName(null);
                        mImgPhoto.setTransitionName(null);
                    }
                    Performer performer = ((Performer)_interface);
                    if (performer.hasVideo()) {
                        mImgPhoto.setVisibility(View.GONE);
                        player.setVisibility(View.VISIBLE);
                        // Only remembered here; the player is built from this uri later, in
                        // initialize.
                        uri = Uri.parse(performer.getVideo());
                        // A video page has no image to wait for, so the postponed transition
                        // resumes immediately.
                        if(shouldOpenTransition)
                            supportStartPostponedEnterTransition();
                    } else {
                        mImgPhoto.setVisibility(View.VISIBLE);
                        player.setVisibility(View.GONE);
                        if(shouldOpenTransition) {
                            // The image takes a transition name only on the photo path, so a video
                            // page shares just its text views.
                            mImgPhoto.setTransitionName("image");
                            // The listener starts the postponed transition only after the image is
                            // ready or has failed to load.
                            Glide.with(getApplicationContext())
                                    .load(_interface.getUrl())
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // A failed image must not hold the screen back either.
                                            supportStartPostponedEnterTransition();
                                            // Returning false leaves Glide to handle the failure
                                            // as it normally would.
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                                       Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            // Returning true below tells Glide not to set the
                                            // image itself, so it is set here before the
                                            // transition resumes.
                                            mImgPhoto.setImageDrawable(resource);
                                            supportStartPostponedEnterTransition();
                                            return true;
                                        }
                                    })
                                    .into(mImgPhoto);
                        } else {
                            // Other pages load without a listener, since nothing waits on them.
                            Glide.with(getApplicationContext())
                                    .load(_interface.getUrl())
                                    .into(mImgPhoto);
                        }

                    }
                    mTxtName.setText(_interface.getPrimaryContent());
                    mTxtDetail.setText(_interface.getSecondaryContent());
                }
            }
            @NonNull
            @Override
            public View getPlayerView() {
                return player;
            }

            @NonNull
            @Override
            public PlaybackInfo getCurrentPlaybackInfo() {
                // Without a helper there is no playback state, so an empty PlaybackInfo is
                // returned.
                return helper != null? helper.getLatestPlaybackInfo(): new PlaybackInfo();
            }

            @Override
            public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
                // A helper is built only when none exists, using the uri held at that moment.
                if (helper == null) helper = new SimpleExoPlayerViewHelper(container, this, uri);
                helper.initialize(playbackInfo);
                // When playback ends, the play icon appears; tapping it restarts from the
                // beginning. Once playback is running again, the icon is hidden.
                player.getPlayer().addListener(new ExoPlayerHelper.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        if (playbackState == ExoPlayer.STATE_ENDED) {
                            mImgPlay.setVisibility(View.VISIBLE);
                            mImgPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mImgPlay.setVisibility(View.GONE);
                                    // Seeking to 0 before setting playWhenReady makes the replay
                                    // start from the first frame.
                                    player.getPlayer().seekTo(0);
                                    player.getPlayer().setPlayWhenReady(true);
                                }
                            });
                        }
                        else if(isPlaying()) {
                            mImgPlay.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void play() { if(helper != null) helper.play(); }

            @Override
            public void pause() { if(helper != null) helper.pause(); }

            @Override
            public boolean isPlaying() { return helper != null && helper.isPlaying(); }

            @Override
            public void release() {
                if(helper != null) helper.release();
                // Nulled so that the next initialize builds a fresh helper, and so that play and
                // pause do nothing until then.
                helper = null;
            }

            @Override
            public boolean wantsToPlay() {
                // Example: a page 80% on screen during a swipe does not want to play; it does once
                // 85% or more is visible.
                return ToroUtil.visibleAreaOffset(this,itemView.getParent()) >= 0.85;
            }

            @Override
            public int getPlayerOrder() { return getAdapterPosition(); }

        }

    }
}
