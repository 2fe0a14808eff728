package app.ui.widget.event;

/**
 * Posted on EventBus when the app update download ends without an apk: the file that was being
 * downloaded and the message that tells why.
 */
public final class DownloadEvent {
    public final String fileName;
    public final String message;

    public DownloadEvent(String fileName, String message) {
        this.fileName = fileName;
        this.message = message;
    }
}
