package com.evririo.aqara.device.devicepage.listpage.bean;

/**
 * A device whose property changes the app asks to be pushed, with the push option.
 */
public class SubscribeItem {
    public String did;
    public String option;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
