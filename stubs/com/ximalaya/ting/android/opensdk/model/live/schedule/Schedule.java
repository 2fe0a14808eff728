// Stand-in for the Ximalaya open SDK's programme schedule entry (com.ximalaya.ting.android.opensdk),
// which no public registry serves. Holds only the fields the app reads; a run fills it.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

public class Schedule {
    private long dataId;
    /** Start and end of the programme, "HH:mm". */
    private String startTime;
    private String endTime;
    private String programName;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
