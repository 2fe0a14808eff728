package app.module.core.service.event;

/**
 * The device list of the home became empty or not empty (refresh: reload the services anyway).
 */
public class EmptyStateEvent {

    public final boolean empty;
    public final boolean refresh;

    public EmptyStateEvent(boolean empty, boolean refresh) {
        this.empty = empty;
        this.refresh = refresh;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
