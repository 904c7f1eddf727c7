/*
 * Holds one ExoPlayer for the SimpleExoPlayerView: initialize creates and prepares it once, then
 * seeks to any given resume position, and release drops it so a later initialize prepares anew.
 */
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

/**
 * Stand-in for the Toro library's SimpleExoPlayerViewHelper (not served here): gives a ToroPlayer's
 * SimpleExoPlayerView a player for the media Uri, and plays, pauses and releases it.
 */
public class SimpleExoPlayerViewHelper {
    private final SimpleExoPlayerView mPlayerView;
    private final Uri mUri;
    private ExoPlayer mPlayer;

    public SimpleExoPlayerViewHelper(Container container, ToroPlayer player, Uri uri) {
        mPlayerView = (SimpleExoPlayerView) player.getPlayerView();
        mUri = uri;
    }

    public void initialize(PlaybackInfo playbackInfo) {
        if (mPlayer == null) {
            mPlayer = new ExoPlayer();
            mPlayer.prepare(mUri);
        }
        if (playbackInfo != null) {
            mPlayer.seekTo(playbackInfo.getResumePosition());
        }
        mPlayerView.setPlayer(mPlayer);
    }

    public PlaybackInfo getLatestPlaybackInfo() {
        return new PlaybackInfo(mPlayer == null ? 0 : mPlayer.getCurrentPosition());
    }

    public void play() {
        if (mPlayer != null) mPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        if (mPlayer != null) mPlayer.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayerView.setPlayer(null);
    }
}
