package com.evririo.aqara.device.devicepage.subdevice.vrf;

/**
 * One state a device's resource can be in, as the cloud's resource alias query answers it
 * (app/res/attr/alias/query): its shown name, the value an automation stores for it, its resource
 * (attr) and the room it stands in (options); selected marks it picked in the list.
 */
public class StateBean {
    public String name;
    public String iftttParamValue;
    public String attr;
    public String options;
    public boolean selected;

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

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
