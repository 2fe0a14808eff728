package com.evririo.aqara.device.devicepage.subdevice.camera.typepage;

/**
 * One photo (.jpg, type 0) or recording (.mp4, type 1) a camera or lock page saved on the phone:
 * its path and the file's last-modified time. Passed to the player in an intent, like the
 * cloud GalleryData.
 */
public class LocalGalleryData implements java.io.Serializable {

    public String path;
    public long time;
    public int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
