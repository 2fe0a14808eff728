package com.evririo.aqara.device.settingpage.view.curtain;

/**
 * What the setting page hands the curtain direction page (as JSON under PageRouter's
 * EXTRA_OBJECT_KEY) when no did argument is given: the curtain's device id.
 */
public class CurtainPageParamBean {
    private String did;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
