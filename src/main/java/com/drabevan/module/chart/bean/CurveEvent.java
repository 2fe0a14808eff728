/*
 * Holds an event key, a color and a description for one curve event, all as strings, and @Keep
 * stops code shrinking from removing them.
 */
package com.drabevan.module.chart.bean;

import androidx.annotation.Keep;

import app.chart.util.PlaceholderUtils;

@Keep
public class CurveEvent {
    public String event;
    public String desc;
    public String color;

    public String getColor() {
        return color;
    }

    public String getDesc() {
        // Only the raw text is stored; PlaceholderUtils.parseExpress is applied on every read
        // rather than once when the text is set.
        return PlaceholderUtils.parseExpress(desc);
    }

    public String getEvent() {
        return event;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
