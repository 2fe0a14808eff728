package com.drabevan.module.position.model.bean;

import java.io.Serializable;

/**
 * A device that takes faces (a camera or lock of the home), as the face queries answer it; in a
 * face's relation list, with the result of that face on it (success, failMsg).
 */
public class FaceDeviceInfo implements Serializable {
    private String did;
    private String deviceName;
    private String model;
    /** Filled by the repository from the model (IDeviceIcon). */
    private String iconUrl;
    /** 1 online, 0 offline. */
    private int state;
    /** Ticked in a pick list (not sent by the cloud). */
    private boolean checked;
    private boolean success;
    private String failMsg;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
