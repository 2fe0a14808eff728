package com.evririo.aqara.device.devicepage.gateway.acpartnerp3.bean;

/**
 * One option of a control on the AC page: its value, and optionally a name and an icon to show.
 */
public class SingleValueBean {

    public String value;
    public String name;
    public String icon;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
