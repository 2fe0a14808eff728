/*
 * Describes one curve event as an event key, a description and a color, and @Keep keeps it through
 * code shrinking.
 */
package com.drabevan.module.chart;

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
        // The field keeps desc unparsed, as it was set, and each read passes it through
        // PlaceholderUtils.parseExpress.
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
