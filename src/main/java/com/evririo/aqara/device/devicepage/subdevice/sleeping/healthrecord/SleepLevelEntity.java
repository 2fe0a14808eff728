package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord;

/**
 * The sleep quality and duration card of a record page (drawn by
 * app.device.connection.sleep.SleepLevelItemProvider, view type 11): the night's time, the quality
 * score (progress) and the sleep duration in minutes (progress2);
 * zero or less is no value.
 */
public class SleepLevelEntity {
    private final long time;
    private final int progress;
    private final int progress2;

    public SleepLevelEntity(long time, int progress, int progress2) {
        this.time = time;
        this.progress = progress;
        this.progress2 = progress2;
    }

    public long getTime() {
        return time;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgress2() {
        return progress2;
    }
}
