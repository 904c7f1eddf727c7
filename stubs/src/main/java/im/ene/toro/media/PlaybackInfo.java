package im.ene.toro.media;

/**
 * Stand-in for the Toro library's PlaybackInfo (not served here): where a player was, so that it
 * can resume there.
 */
public class PlaybackInfo {
    private final long mResumePosition;

    public PlaybackInfo() {
        this(0);
    }

    public PlaybackInfo(long resumePosition) {
        mResumePosition = resumePosition;
    }

    public long getResumePosition() {
        return mResumePosition;
    }
}
