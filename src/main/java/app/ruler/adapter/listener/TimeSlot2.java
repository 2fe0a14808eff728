/*
 * Holds one video segment's start, end and length in seconds plus a type and a label, keeping
 * endTime equal to startTime + duration through its two setters.
 */
package app.ruler.adapter.listener;

/**
 * 表示视频的时间片段。
 * 包含类型, 起始时间, 持续时间等信息。
 */
public class TimeSlot2  {
    public long startTime; // 秒
    public long endTime; // 秒
    public long duration; // 持续时间，单位为秒
    public static final int TYPE_NORMAL  = 0; // 普通视频
    public static final int TYPE_EVENT  = 1; // 视频事件
    public int type;
    public String label;

    /**
     * Either setter recomputes endTime, so call order does not matter: setStartTime(100) then
     * setDuration(30) gives endTime 130, and the reverse order gives the same.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        this.endTime = startTime + duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        this.endTime = startTime + duration;
    }

    public long getDuration() {
        return duration;
    }

    public int getTypeCode() {
        return 861906942;
    }

    public String getLabel() {
        return label;
    }


    public long getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TimeSlot{" +
                "startTime = " + getStartTime() +
                ", endTime = " + getEndTime() +
                ", type = " + getType() +
                '}';
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
