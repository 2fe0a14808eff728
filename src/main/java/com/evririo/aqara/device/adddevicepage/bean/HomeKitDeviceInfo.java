package com.evririo.aqara.device.adddevicepage.bean;

/**
 * One device a HomeKit gateway lists in its fast-link answer: its id and model.
 */
public class HomeKitDeviceInfo {

    public String id;
    public String model;

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }
}
