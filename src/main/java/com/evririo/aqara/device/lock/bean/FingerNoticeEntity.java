package com.evririo.aqara.device.lock.bean;

/**
 * One suggested name for a new fingerprint (thumb, forefinger ...) and whether it is the chosen
 * one.
 */
public class FingerNoticeEntity {
    private final String name;
    private boolean select;

    public FingerNoticeEntity(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
