package app.core.main.ring.event;

/**
 * Posted on the EventBus by RingUploadService when a ring file is uploaded: the file's realPath and
 * the music id the cloud gave it.
 */
public class MusicUploadedEvent {
    public final String realPath;
    public final String musicId;

    public MusicUploadedEvent(String realPath, String musicId) {
        this.realPath = realPath;
        this.musicId = musicId;
    }
}
