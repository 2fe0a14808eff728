package com.evririo.aqara.user.minepage.setting.view.push.bean;

/**
 * One push-message setting of the server's push config lists (PushConfigApi): its code, its
 * name and whether it is on.
 */
public class MsgPushConfigBean {

    private int configCode;
    private String configName;
    private boolean status;

    public int getConfigCode() {
        return configCode;
    }

    public void setConfigCode(int configCode) {
        this.configCode = configCode;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigName() {
        return configName;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
