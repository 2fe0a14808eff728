package com.evririo.aqara.device.devicepage.subdevice.vrf;

/**
 * One state a device's resource can be in, as the cloud's resource alias query answers it
 * (app/res/attr/alias/query): its shown name and the value an automation stores for it.
 */
public class StateBean {
    public String name;
    public String iftttParamValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIftttParamValue() {
        return iftttParamValue;
    }

    public void setIftttParamValue(String iftttParamValue) {
        this.iftttParamValue = iftttParamValue;
    }
}
