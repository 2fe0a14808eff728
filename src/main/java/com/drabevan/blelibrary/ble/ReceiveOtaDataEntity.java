package com.drabevan.blelibrary.ble;

/**
 * One decoded frame of a firmware upgrade exchange: the command it answers, the status the lock
 * reported (0 is success) and the payload.
 */
public class ReceiveOtaDataEntity {
    public byte cmd;
    public int status;
    public byte[] data;

    public ReceiveOtaDataEntity(byte cmd, int status, byte[] data) {
        this.cmd = cmd;
        this.status = status;
        this.data = data;
    }

    public byte getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }
}
