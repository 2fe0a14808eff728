/*
 * Holds one dayValue string in a mutable holder; no format or null check is applied, so any value
 * passes through unchanged.
 */
package com.evririo.aqara.device.lock.event;

import androidx.annotation.Keep;

@Keep
public class RepeatEvent {
    public java.lang.String dayValue;

    public RepeatEvent(java.lang.String dayValue) {
        this.dayValue = dayValue;
    }

    public java.lang.String getDayValue() {
        return this.dayValue;
    }

    public void setDayValue(java.lang.String dayValue) {
        this.dayValue = dayValue;
    }
}
