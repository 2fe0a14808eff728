package app.player.engine;

public interface Clock {

    /**
     * Returns the current system time, in microseconds. Not adjusted for playback rate.
     */
    long getSystemTimeUs();

    /**
     * May return -1 when no refresh interval is known.
     */
    long getRefreshIntervalUs();

    /**
     * Converts a presentation timestamp into system time, re-anchoring the clock when it
     * drifts too far.
     *
     * @param presentationTimeUs presentation time of a frame in microseconds
     * @return system time in microseconds
     */
    long getAdjustedTimeUs(long presentationTimeUs);

    /**
     * Like getAdjustedTimeUs but never re-anchors the clock.
     */
    long getAdjustedTimeUsAt(long presentationTimeUs, long systemTimeUs);

}
