/*
 * Bean for one chart event: a colour, a description and an event value.
 */
package com.evririo.aqara.device.devicepage.charts.bean;

import androidx.annotation.Keep;

import app.device.util2.TextParseUtils;

@Keep
public class CurveEvent {
    public String color;
    public String desc;
    public String event;

    public String getColor() {
        return color;
    }

    /**
     * Returns desc passed through TextParseUtils.parseText rather than the raw field, while
     * setDesc stores the raw text, so the getter and the field can differ.
     */
    public String getDesc() {

        return TextParseUtils.parseText(desc);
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
