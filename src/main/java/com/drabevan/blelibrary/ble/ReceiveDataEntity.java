package com.drabevan.blelibrary.ble;

/**
 * One decoded frame received from a lock over BLE: the main and sub command it answers, the
 * status byte the lock reported (0 is success) and the payload that follows it.
 */
public class ReceiveDataEntity {
    public byte m_cmd;
    public byte c_cmd;
    public int status;
    public byte[] data;
    /**
     * The acknowledgement bytes a long (multi-frame) reply carries ahead of its payload, such as
     * the record count of a list; null when the reply has none.
     */
    public byte[] ackData;

    public ReceiveDataEntity(byte m_cmd, byte c_cmd, int status, byte[] data) {
        this.m_cmd = m_cmd;
        this.c_cmd = c_cmd;
        this.status = status;
        this.data = data;
    }

    public byte getM_cmd() {
        return m_cmd;
    }

    public byte getC_cmd() {
        return c_cmd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getAckData() {
        return ackData;
    }
}
