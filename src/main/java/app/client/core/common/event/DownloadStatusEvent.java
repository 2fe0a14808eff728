package app.client.core.common.event;

/**
 * Posted on EventBus while a theme or background file downloads: the file's folder path, the
 * progress in percent and whether it finished, or, when it failed, the failure's message.
 */
public class DownloadStatusEvent {
    public String path;
    public int progress;
    public boolean finished;
    public boolean failed;
    public String errorMsg;

    public DownloadStatusEvent(String path, int progress, boolean finished) {
        this.path = path;
        this.progress = progress;
        this.finished = finished;
    }

    public DownloadStatusEvent(String path, boolean failed, String errorMsg) {
        this.path = path;
        this.failed = failed;
        this.errorMsg = errorMsg;
    }
}
