// Stand-in for the Ximalaya open SDK's schedule result (com.ximalaya.ting.android.opensdk), which no
// public registry serves. Holds only the list the app reads.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import java.util.ArrayList;
import java.util.List;

public class ScheduleList {
    private List<Schedule> scheduleList = new ArrayList<>();

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }
}
