package com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a camera's timeline events (read with fastjson): the events, and the scroll id
 * that asks for the next page (empty on the last page).
 */
public class TimelineEventInfoList {

    public List<TimelineEventInfo> data = new ArrayList<>();
    public String scrollId;

    public List<TimelineEventInfo> getData() {
        return data;
    }

    public void setData(List<TimelineEventInfo> data) {
        this.data = data;
    }

    public String getScrollId() {
        return scrollId;
    }

    public void setScrollId(String scrollId) {
        this.scrollId = scrollId;
    }
}
