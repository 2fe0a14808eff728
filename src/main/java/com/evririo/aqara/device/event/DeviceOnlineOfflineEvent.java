/*
 * Carries a device id, an online flag and a model string; @Keep keeps code shrinking from removing
 * or renaming the class.
 */
package com.evririo.aqara.device.event;

import androidx.annotation.Keep;

@Keep
public class DeviceOnlineOfflineEvent {
    public String did;
    public boolean isOnline;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
