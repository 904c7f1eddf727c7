package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Stand-in for the Toro library's ExoPlayerHelper (not served here): only its EventListener, a
 * player listener whose callbacks do nothing until overridden.
 */
public final class ExoPlayerHelper {
    private ExoPlayerHelper() {
    }

    public static class EventListener implements ExoPlayer.EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
