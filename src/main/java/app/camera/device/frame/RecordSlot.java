package app.camera.device.frame;

/**
 * One recording on the camera's card: its start and duration in seconds, its type (0 continuous
 * recording, 1 event recording) and the day it belongs to ("yyyy.MM.dd").
 */
public class RecordSlot {
    public long startTime;
    public long duration;
    public byte type;
    public String name;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getEndTime() {
        return startTime + duration;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
