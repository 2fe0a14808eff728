package com.evririo.aqara.device.lock.bean;

import app.lock.cmd.LockErrorCode;

/**
 * The outcome of one step of scanning, registering and logging in to a lock: its code and a text
 * for the user (the error, or a value such as the pass code).
 */
public class LockRegLoginResultEntity {
    public final LockErrorCode resultCode;
    public final String message;

    public LockRegLoginResultEntity(LockErrorCode resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    public LockErrorCode getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
