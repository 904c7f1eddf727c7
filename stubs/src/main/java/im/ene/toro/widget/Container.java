/*
 * Each time scrolling goes idle, or a layout runs while idle, ToroPlayer items that want to play
 * are initialized once and played, and the others are paused; detaching releases them.
 */
package im.ene.toro.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

/**
 * Stand-in for the Toro library's Container (not served here): a RecyclerView that, whenever it
 * settles, initializes and plays each ToroPlayer item that wants to play, pauses the others, and
 * releases an item's player when the item leaves the screen.
 */
public class Container extends RecyclerView {
    private final Set<ToroPlayer> mInitialized = new HashSet<>();

    public Container(Context context) {
        this(context, null);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            dispatchPlayers();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollState() == SCROLL_STATE_IDLE) {
            dispatchPlayers();
        }
    }

    private void dispatchPlayers() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (!(holder instanceof ToroPlayer)) {
                continue;
            }
            ToroPlayer player = (ToroPlayer) holder;
            if (player.wantsToPlay()) {
                if (mInitialized.add(player)) {
                    // Every new player starts at position zero, because this stub keeps no saved
                    // playback info.
                    player.initialize(this, new PlaybackInfo());
                }
                if (!player.isPlaying()) {
                    player.play();
                }
            } else if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && mInitialized.remove(holder)) {
            ((ToroPlayer) holder).release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (ToroPlayer player : mInitialized) {
            player.release();
        }
        mInitialized.clear();
        super.onDetachedFromWindow();
    }
}
