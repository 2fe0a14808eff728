/*
 * Gives each connection state its own int code: 0 for SUCCESS and -1 to -5 for the others.
 */
package app.lock.cmd;

public enum BleConnectState {
    SUCCESS(0),
    FAIL(-1),
    CONNECTING(-2),
    DISCONNECT(-3),
    TIMEOUT(-4),
    UNCONNECT(-5)
    ;


    public final int code;

    BleConnectState(int code) {
        this.code = code;
    }
    public final int getCode() {
        return this.code;
    }

}
