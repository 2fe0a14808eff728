package app.device.gateway;

/**
 * The codes a join flow reports to its waiting page when no server code applies.
 */
public enum JoinErrorCode {
    /**
     * No usable answer while fetching the bind key: shown as a network error, like the LAN join's
     * failure code 1.
     */
    DEFAULT(1);

    private final int code;

    JoinErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
