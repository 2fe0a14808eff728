/*
 * Plain holder for one energy-cost query or result: device id, attribute, aggregation type, start
 * and end times, a value kept as text and a padding flag. Each field is public and also has a
 * plain getter and setter, with no validation or conversion in between.
 */
package com.evririo.aqara.device.bean;

public class CostEnergyEntity {
    public String did;
    public String attr;
    public int aggrType;
    public long startTimeZone;//输入的开始时间
    public long endTimeZone;//输入的结束时间
    /**
     * Kept as a string, so callers must parse it themselves before doing any arithmetic on it.
     */
    public String value;
    public boolean paddingData;

    public int getAggrType() {
        return aggrType;
    }

    public String getAttr() {
        return attr;
    }

    public String getDid() {
        return did;
    }

    public long getEndTimeZone() {
        return endTimeZone;
    }

    public long getStartTimeZone() {
        return startTimeZone;
    }

    public String getValue() {
        return value;
    }

    public boolean isPaddingData() {
        return paddingData;
    }

    public void setAggrType(int aggrType) {
        this.aggrType = aggrType;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEndTimeZone(long endTimeZone) {
        this.endTimeZone = endTimeZone;
    }

    public void setPaddingData(boolean paddingData) {
        this.paddingData = paddingData;
    }

    public void setStartTimeZone(long startTimeZone) {
        this.startTimeZone = startTimeZone;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
