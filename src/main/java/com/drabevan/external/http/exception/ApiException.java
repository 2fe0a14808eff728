package com.drabevan.external.http.exception;

/**
 * An error answer of the app's API: the server's nonzero error code and its message. The
 * response adapter throws it while parsing, so it is unchecked.
 */
public class ApiException extends RuntimeException {
    public final int errCode;
    public final String errMsg;

    public ApiException(int errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
