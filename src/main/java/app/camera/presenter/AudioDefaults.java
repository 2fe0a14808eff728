package app.camera.presenter;

/**
 * Audio settings shared by the camera players.
 */
public final class AudioDefaults {

    /**
     * The audio session an AudioSink starts on: 0 (AudioManager.AUDIO_SESSION_ID_GENERATE) builds
     * the track without a session id, so the system assigns one.
     */
    public static final int DEFAULT_SESSION_ID = 0;

    private AudioDefaults() {
    }
}
