package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

/**
 * One file (video or picture) of a camera's or lock's cloud gallery, as the video query returns
 * it: its storage path, the name of its snapshot picture, the key the file is encrypted with,
 * the time of the event that recorded it (ms), the name and length (s; 0 when there is no video)
 * of its video and the event that triggered the recording (e.g. "Doorbell").
 */
public class GalleryData implements java.io.Serializable {

    public String path;
    public String snapshotName;
    public String key;
    public long triggerTime;
    public String videoName;
    public int videoLen;
    public String triggerSource;
    // kind of recording (2 small video, 3 time lapse, 4 automation, 5 abnormal sound, 6 movement;
    // a lock's 1 and 2), the automation's name, and the span of a recording (ms) where given
    public int videoType;
    public String linkageName;
    public Long startTime;
    public Long endTime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSnapshotName() {
        return snapshotName;
    }

    public void setSnapshotName(String snapshotName) {
        this.snapshotName = snapshotName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoLen() {
        return videoLen;
    }

    public String getTriggerSource() {
        return triggerSource;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public Long startTime() {
        return startTime;
    }

    public Long endTime() {
        return endTime;
    }
}
