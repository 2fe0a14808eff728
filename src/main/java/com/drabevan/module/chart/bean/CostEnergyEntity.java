/*
 * Holds one aggregated reading for a device id and attribute over a start and end time, with the
 * value stored as text and an aggregation type code. The paddingData flag is only set through its
 * setter and read through isPaddingData.
 */
package com.drabevan.module.chart.bean;

public class CostEnergyEntity {
    public String did;
    public String attr;
    public String value;
    public boolean paddingData;

    public boolean isPaddingData() {
        return paddingData;
    }

    public void setPaddingData(boolean paddingData) {
        this.paddingData = paddingData;
    }

    public long startTimeZone;
    public long endTimeZone;
    public int aggrType;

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

    public void setStartTimeZone(long startTimeZone) {
        this.startTimeZone = startTimeZone;
    }

    public void setValue(String value) {
        this.value = value;
    }


}
