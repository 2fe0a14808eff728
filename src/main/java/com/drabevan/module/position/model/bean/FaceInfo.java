package com.drabevan.module.position.model.bean;

import java.io.Serializable;

/**
 * A face of the user's home (the home list) or on a device (a device's list), as the face
 * queries answer it: its id and name; on a device, how far its sync got (status).
 */
public class FaceInfo implements Serializable {
    /** On the device. */
    public static final int STATUS_SUCCESS = 0;
    /** Sent to the device, not confirmed yet. */
    public static final int STATUS_SYNCING = 1;
    /** The device refused it or did not answer. */
    public static final int STATUS_FAILED = 2;
    /** Removed from the device, waiting for the device to drop it. */
    public static final int STATUS_WAITING_DELETE = 3;

    private long faceId;
    private String faceName;
    private int status;
    /** In a device's import list: the face is already on the device. */
    private boolean isImport;
    /** Ticked in a pick list (not sent by the cloud). */
    private boolean selectState;

    public long getFaceId() {
        return faceId;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean isImport) {
        this.isImport = isImport;
    }

    public boolean getSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public boolean syncFailed() {
        return status == STATUS_FAILED;
    }

    public boolean isWaitingDelete() {
        return status == STATUS_WAITING_DELETE;
    }

    /** The same face (by id), whatever its status on a device. */
    @Override
    public boolean equals(Object o) {
        return o instanceof FaceInfo && ((FaceInfo) o).faceId == faceId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(faceId);
    }
}
