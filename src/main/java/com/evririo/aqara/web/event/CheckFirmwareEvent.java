package com.evririo.aqara.web.event;

/**
 * Asks the open web page to check a device's firmware; posted on the EventBus, the web page gets it
 * as a JS call.
 */
public class CheckFirmwareEvent {

    public String did;

    public CheckFirmwareEvent(String did) {
        this.did = did;
    }

    public String getFormatedString() {
        return String.format("H5Invoke('checkFirmware','%s')", did);
    }
}
