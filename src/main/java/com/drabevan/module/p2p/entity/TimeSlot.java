package com.drabevan.module.p2p.entity;

/**
 * One recording on the camera's card: its start (seconds), its length (seconds), its type (0
 * continuous recording, 1 event recording) and the day it belongs to ("yyyy.MM.dd").
 */
public class TimeSlot {
    public long startTimeSecond;
    public long len;
    public byte type;
    public String showTime;

    public long getStartTimeSecond() {
        return startTimeSecond;
    }

    public void setStartTimeSecond(long startTimeSecond) {
        this.startTimeSecond = startTimeSecond;
    }

    public long getLen() {
        return len;
    }

    public void setLen(long len) {
        this.len = len;
    }

    public long getEndTimeSecond() {
        return startTimeSecond + len;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /** The colour (ARGB) the camera's time ruler fills a recording with. */
    public int getColor() {
        return 0x335FA7FE;
    }
}
