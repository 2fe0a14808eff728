/*
 * Carries the arguments of the widget-driven settings page as a plain mutable bean, with one
 * getter and one setter for each field.
 */
package com.evririo.aqara.device.settingWidget.bean;

import androidx.annotation.Keep;

/**
 * Argument of the widget-driven settings list page: the device it shows, the config version and,
 * for a device of a group, its index.
 */
@Keep
public class SettingPageDataBean {
    private String did;
    private String model;
    private String parentModel;
    private String deviceName;
    /**
     * Version of the setting config the page is built from.
     */
    private String version;
    /**
     * -1 when no index is set, as for a device that is not part of a group.
     */
    private int indexOfDevice = -1;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getParentModel() {
        return parentModel;
    }

    public void setParentModel(String parentModel) {
        this.parentModel = parentModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIndexOfDevice() {
        return indexOfDevice;
    }

    public void setIndexOfDevice(int indexOfDevice) {
        this.indexOfDevice = indexOfDevice;
    }
}
