package com.evririo.aqara.web.event;

/**
 * The result of a device's firmware upgrade (upgradeResult 0 is success); posted on the EventBus,
 * the web page gets it as a JS call.
 */
public class CheckFirmwareResultEvent {

    public String did;
    public int upgradeResult;

    public CheckFirmwareResultEvent(String did, int upgradeResult) {
        this.did = did;
        this.upgradeResult = upgradeResult;
    }

    public String getFormatedString() {
        return String.format(java.util.Locale.ROOT, "H5Invoke('checkFirmwareResult','%s',%d)", did, upgradeResult);
    }
}
