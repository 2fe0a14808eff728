/*
 * Holds three integer readings, li, dry and zero, each paired with a long time value, behind plain
 * getters and setters.
 */
package com.evririo.aqara.device.lock.bean;

public class BatteryEntity {

    /**
     * Every field starts at -1, so a field still at -1 has not been assigned since construction,
     * unless -1 was itself the value written.
     */
    public int li = -1;
    public long liTime = -1L;
    public int dry = -1;
    public long dryTime = -1L;
    public int zero = -1;
    public long zeroTime = -1L;


    public int getDry() {
        return dry;
    }

    public long getDryTime() {
        return dryTime;
    }

    public int getLi() {
        return li;
    }

    public long getLiTime() {
        return liTime;
    }

    public int getZero() {
        return zero;
    }

    public long getZeroTime() {
        return zeroTime;
    }

    public void setDry(int dry) {
        this.dry = dry;
    }

    public void setDryTime(long dryTime) {
        this.dryTime = dryTime;
    }

    public void setLi(int li) {
        this.li = li;
    }

    public void setLiTime(long liTime) {
        this.liTime = liTime;
    }

    public void setZero(int zero) {
        this.zero = zero;
    }

    public void setZeroTime(long zeroTime) {
        this.zeroTime = zeroTime;
    }
}
