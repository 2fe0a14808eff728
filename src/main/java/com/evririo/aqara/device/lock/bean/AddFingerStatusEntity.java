package com.evririo.aqara.device.lock.bean;

import app.device.common.DoorlockErrors;

/**
 * The lock's report while a fingerprint is being entered: the user it is for, the state of the
 * current press (status: 32 press accepted, 1 or 0x22 entry failed, other values: press again),
 * how many presses are done, and the error code behind a failed press.
 */
public class AddFingerStatusEntity {
    private final byte result;
    private final String userId;
    private final byte status;
    private final byte inputCount;
    private final byte errorCode;
    private final byte totalCount;
    private final byte reserved;

    public AddFingerStatusEntity(byte result, String userId, byte status, byte inputCount, byte errorCode, byte totalCount, byte reserved) {
        this.result = result;
        this.userId = userId;
        this.status = status;
        this.inputCount = inputCount;
        this.errorCode = errorCode;
        this.totalCount = totalCount;
        this.reserved = reserved;
    }

    public int getStatus() {
        return status & 0xFF;
    }

    public int getInputCount() {
        return inputCount & 0xFF;
    }

    /**
     * The text of the press's error code.
     */
    public String getErrorMsg() {
        return DoorlockErrors.INSTANCE.getErrorMessage(errorCode);
    }
}
