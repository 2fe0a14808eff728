package com.drabevan.blelibrary.ble;

/**
 * One decoded frame of the register/login exchange: the command it answers (as hex text of the
 * command bytes, the form RegisterCommand values are compared in), the status the lock reported
 * (0 is success) and the payload.
 */
public class ReceiveRegDataEntity {
    public String cmd;
    public int status;
    public byte[] data;

    public ReceiveRegDataEntity(String cmd, int status, byte[] data) {
        this.cmd = cmd;
        this.status = status;
        this.data = data;
    }

    public String getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }
}
