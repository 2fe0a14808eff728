package com.evririo.aqara.device.devicepage.gateway.firmware.bean;

/**
 * How far the firmware upgrade of a model has got: its state and percentage.
 */
public class UpgradeFirmwareProgress {
    public String model;
    public int state;
    public int progress;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
