/*
 * Holds one timestamped value of a device attribute, with the value kept as text.
 */
package com.drabevan.module.chart.bean;

import app.chart.ChartConstants;

/**
 * 设备属性
 */
public class DeviceAttrEntity {
    public String attr;
    public long timeStamp;
    public String value;

    public String getAttr() {
        return attr;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * 获取缩短后的时间戳
     */
    public long getTimeStampShort() {
        // The result is measured from ChartConstants.LAST_SYNC_TIME: a timeStamp 5000 ms after
        // that constant returns 5000, and an earlier one returns a negative number.
        return timeStamp - ChartConstants.LAST_SYNC_TIME;
    }

    public String getValue() {
        return value;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
