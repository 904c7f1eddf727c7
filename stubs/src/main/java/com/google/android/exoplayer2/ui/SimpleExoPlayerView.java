package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Stand-in for ExoPlayer's SimpleExoPlayerView (not served here in the old version the app calls):
 * a black video surface that holds the player it shows. Nothing is decoded, so no frames are drawn.
 */
public class SimpleExoPlayerView extends FrameLayout {
    private ExoPlayer mPlayer;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public ExoPlayer getPlayer() {
        return mPlayer;
    }

    public void setPlayer(ExoPlayer player) {
        mPlayer = player;
    }
}
