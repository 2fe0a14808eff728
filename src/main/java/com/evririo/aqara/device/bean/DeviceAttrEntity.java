/*
 * One timestamped text value of a device attribute, for chart use.
 */
package com.evririo.aqara.device.bean;

import app.device.chart.ChartConstants;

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
     * Returns the timestamp relative to ChartConstants.lastUpdateTime as read at call time; for
     * example, 1500 against a base of 1000 gives 500, and a timestamp before the base gives a
     * negative result.
     */
    public long getTimeStampShort() {
        return timeStamp- ChartConstants.lastUpdateTime;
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
