package app.module.core.ifttt.event;

/**
 * The home alert's status changed (1000: the paged alarm dialog's mode, 1001: the single alarm's
 * mode), so the home page reloads the home alert block.
 */
public class HomeAlertStatusEvent {

    public final int status;

    public HomeAlertStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
