/*
 * Pairs a millisecond timestamp with a numeric value, and toString prints both for logging.
 */
package com.drabevan.module.chart.bean;

public class UICostEnergyEntity {
    public long timeStamp;
    public float value;

    public long getTimeStamp() {
        return timeStamp;
    }

    public float getValue() {
        return value;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "UICostEnergyEntity{" +
                "timeStamp=" + timeStamp +
                ", value=" + value +
                '}';
    }
}
