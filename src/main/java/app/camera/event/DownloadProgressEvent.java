package app.camera.event;

/**
 * Posted on the EventBus while a gallery file downloads: the percent done (100 when finished) of
 * fileName under path.
 */
public class DownloadProgressEvent {

    public final String path;
    public final String fileName;
    public final int progress;

    public DownloadProgressEvent(String path, String fileName, int progress) {
        this.path = path;
        this.fileName = fileName;
        this.progress = progress;
    }
}
