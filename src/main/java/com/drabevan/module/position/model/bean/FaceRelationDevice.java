/*
 * Pairs one face id with its device entries, kept in a list that starts empty rather than null.
 */
package com.drabevan.module.position.model.bean;

import java.util.ArrayList;
import java.util.List;

/** A face of the home and the devices it is on. */
public class FaceRelationDevice {
    private long faceId;
    private List<FaceDeviceInfo> deviceFaceInfos = new ArrayList<>();

    public long getFaceId() {
        return faceId;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    /**
     * Returns the stored list itself, so callers' changes alter this object.
     */
    public List<FaceDeviceInfo> getDeviceFaceInfos() {
        return deviceFaceInfos;
    }

    public void setDeviceFaceInfos(List<FaceDeviceInfo> deviceFaceInfos) {
        this.deviceFaceInfos = deviceFaceInfos;
    }
}
