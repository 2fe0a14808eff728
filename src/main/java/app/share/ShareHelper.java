package app.share;

/**
 * Remembers that an invitation was just shared, so the member page tells the user once when it
 * comes back to the front.
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    private boolean shared;

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
