/*
 * Time source that maps media timestamps to wall-clock microseconds for playback.
 */
package app.camera.player2;

public interface PlaybackClock {
    long getNowUs();

    long getSyncedTimeUs(long positionUs);

    long getSyncedTimeAtUs(long positionUs, long latency);

    long getAudioPositionUs();

    boolean isReady();
}
