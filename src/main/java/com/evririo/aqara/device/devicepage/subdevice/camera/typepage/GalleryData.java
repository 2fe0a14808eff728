package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

/**
 * One file (video or picture) of a camera's or lock's cloud gallery, as the video query returns
 * it: its storage path, the name of its snapshot picture, the key the file is encrypted with and
 * the time of the event that recorded it (ms).
 */
public class GalleryData {

    public String path;
    public String snapshotName;
    public String key;
    public long triggerTime;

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
}
