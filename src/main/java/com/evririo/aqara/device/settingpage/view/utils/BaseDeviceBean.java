package com.evririo.aqara.device.settingpage.view.utils;

import androidx.annotation.Keep;

/**
 * The device a settings page is opened for, handed over as the page's default argument.
 */
@Keep
public class BaseDeviceBean {
    private String did;
    private String model;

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
}
