package com.evririo.aqara.application.net.exception;

/**
 * A failed request or step, with its error code.
 */
public class MilinkException extends RuntimeException {

    private final int errorCode;

    public MilinkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
