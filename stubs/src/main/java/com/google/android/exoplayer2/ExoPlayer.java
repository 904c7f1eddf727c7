package com.google.android.exoplayer2;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's player (not served here in the old version the app calls): it keeps the
 * media Uri, the position and whether it should play, and tells its listeners when that changes.
 * It decodes nothing, so a prepared player stays ready and never reaches STATE_ENDED by itself.
 */
public class ExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    /** Told of each change of playWhenReady or of the playback state. */
    public interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    private final List<EventListener> mListeners = new ArrayList<>();
    private Uri mUri;
    private long mPosition;
    private boolean mPlayWhenReady;
    private int mState = STATE_IDLE;

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    public void prepare(Uri uri) {
        mUri = uri;
        setState(mPlayWhenReady, uri == null ? STATE_IDLE : STATE_READY);
    }

    public void seekTo(long positionMs) {
        mPosition = positionMs;
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, mState);
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public int getPlaybackState() {
        return mState;
    }

    public void release() {
        mUri = null;
        setState(false, STATE_IDLE);
        mListeners.clear();
    }

    private void setState(boolean playWhenReady, int state) {
        if (playWhenReady == mPlayWhenReady && state == mState) {
            return;
        }
        mPlayWhenReady = playWhenReady;
        mState = state;
        for (EventListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
