package com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean;

/**
 * One event on a camera's timeline (the ruler under the video): when it happened, in ms, and
 * the colour of its mark.
 */
public class TimelineEventInfo {

    public long time;
    /** The mark's colour on the timeline ("#RRGGBB"). */
    public String color;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
