/*
 * Holds the name, did, model, position name and status of one device as strings. @Keep tells the
 * Android build not to strip the class when code is shrunk. Each field starts as an empty string,
 * so getters return "" until a setter runs; setters store whatever they are given, null included.
 */
package com.evririo.aqara.device.devicewidgets.grouplist;

import androidx.annotation.Keep;

@Keep
public class  DeviceStatusBean {

    public String deviceName = "";
    public String did = "";
    public String model = "";
    public String positionName = "";
    public String status = "";


    public String getDeviceName() {
        return deviceName;
    }

    public String getDid() {
        return did;
    }

    public String getModel() {
        return model;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getStatus() {
        return status;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
