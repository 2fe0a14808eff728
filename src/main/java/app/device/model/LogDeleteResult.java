package app.device.model;

/**
 * The outcome of deleting logs: CODE_DELETED (1) when the cloud deleted them, CODE_FAILED (2)
 * when the request failed.
 */
public class LogDeleteResult {

    public static final int CODE_DELETED = 1;
    public static final int CODE_FAILED = 2;

    public final int code;

    public LogDeleteResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
