package com.drabevan.module.p2p.entity;

/**
 * A failed HTTP step of the connection (info or sign request): the entity is the server's
 * message, the server's error code is kept as the other error code, and the result code is 6,
 * "Other error".
 */
public class HttpRespond extends BaseRespond<String> {

    public static final int RESULT_OTHER_ERROR = 6;

    public int errorCode;

    public HttpRespond(String message, int errorCode) {
        super(message, RESULT_OTHER_ERROR);
        this.errorCode = errorCode;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public int getOtherErrorCode() {
        return errorCode;
    }
}
