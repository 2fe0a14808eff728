/*
 * Receives player status changes as one of the three integer constants below.
 */
package app.camera.uplusbox.status;

public interface StatusListener {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;

    public void onStatusChanged(int status);
}
