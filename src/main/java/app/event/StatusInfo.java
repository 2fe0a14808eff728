/*
 * Holds a status code and message that start as 0 and null and are replaced together by set; the
 * three constants give named code values.
 */
package app.event;

/**
 * @Description 状态信息
 */

public class StatusInfo {

    public final static int STATUS_ACTIVE = 0x06;
    public final static int STATUS_DONE = 0x09;
    public final static int STATUS_NONE = 0x00;

    public int code = 0;
    public String message = null;

    public void set(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
