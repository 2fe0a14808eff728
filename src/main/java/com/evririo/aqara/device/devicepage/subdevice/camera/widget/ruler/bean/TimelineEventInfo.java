package com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean;

/**
 * One event on a camera's timeline (the ruler under the video): when it happened, in ms.
 */
public class TimelineEventInfo {

    public long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
