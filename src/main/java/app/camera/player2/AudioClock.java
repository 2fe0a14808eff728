package app.camera.player2;

import android.content.Context;
import android.os.SystemClock;

/**
 * The playback position of the live audio, counted from play(): PlaybackController reports it as
 * its audio position (getAudioPositionUs). Before start() and after release() there is no
 * position (-1).
 */
public class AudioClock {

    /**
     * The elapsed-realtime instant (microseconds) playback started at; -1 while not started.
     */
    public long startTimeUs = -1;

    public AudioClock(Context context) {
    }

    public void start() {
        startTimeUs = SystemClock.elapsedRealtimeNanos() / 1000;
    }

    /**
     * Microseconds played since start(), or -1 when the clock is not running.
     */
    public long getReleaseTimeUs() {
        if (startTimeUs < 0) {
            return -1;
        }
        return SystemClock.elapsedRealtimeNanos() / 1000 - startTimeUs;
    }

    public void release() {
        startTimeUs = -1;
    }
}
