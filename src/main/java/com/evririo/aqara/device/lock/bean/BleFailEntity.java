package com.evririo.aqara.device.lock.bean;

/**
 * A lock setting request the lock refused: the lock's status code and which kind of request it
 * was (1 video time read, 2 photo way read, 3 a setting write, 4 a switch write), so the page
 * knows how to go on.
 */
public class BleFailEntity {
    private final int code;
    private final int type;

    public BleFailEntity(int code, int type) {
        this.code = code;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
