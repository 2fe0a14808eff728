/*
 * Holds the state of a two-channel device: one on/off status per channel, the load voltage and the
 * load power. The constructor adds four property keys to the inherited propList.
 * updatePropFromJSONStr lets the base class parse the JSON, then reads those four keys back and
 * converts them, three to int and power to float. The control defaults, energy and current are
 * changed only through their setters or the public fields.
 */
package com.evririo.aqara.device.devicepage.subdevice.doublechannel;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class DoubleChannelDevice extends BaseDeviceEntity {

    public static final String PROP_CHANNEL_0_STATUS = "ctrl_ch0_status";
    public static final String PROP_CHANNEL_1_STATUS = "ctrl_ch1_status";
    public static final String PROP_CHANNEL_0_RELINQUISH_DEFAULT = "ctrl_ch0_relinquish_default";
    public static final String PROP_CHANNEL_1_RELINQUISH_DEFAULT = "ctrl_ch1_relinquish_default";
    public static final String PROP_LOAD_VOLTAGE = "load_voltage";
    public static final String PROP_LOAD_POWER = "load_power";
    public static final String PROP_ENERGY = "cost_energy";
    public static final String PROP_LOAD_CURRENT = "load_current";

    /**
     * Channel 0 is stored in the left fields and channel 1 in the right ones, both for status and
     * for the control defaults.
     */
    public int leftStatus;
    public int rightStatus;
    public int leftCtrlDefault;
    public int rightCtrlDefault;
    public int voltage;
    /**
     * Power is the only float reading and is parsed with Float.parseFloat. Every other numeric
     * field is an int.
     */
    public float power;
    public int energy;
    public int current;

    /**
     * Registers the two channel statuses, voltage and power, which are the same four keys that
     * updatePropFromJSONStr converts.
     */
    public DoubleChannelDevice() {
        propList.add(PROP_CHANNEL_0_STATUS);
        propList.add(PROP_CHANNEL_1_STATUS);
        propList.add(PROP_LOAD_VOLTAGE);
        propList.add(PROP_LOAD_POWER);
    }
    public int getCurrent() {
        return current;
    }

    public int getEnergy() {
        return energy;
    }

    public int getLeftCtrlDefault() {
        return leftCtrlDefault;
    }

    public int getLeftStatus() {
        return leftStatus;
    }

    public float getPower() {
        return power;
    }

    public int getRightCtrlDefault() {
        return rightCtrlDefault;
    }

    public int getRightStatus() {
        return rightStatus;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setEnergy(int e) {
        this.energy = e;
    }

    public void setLeftCtrlDefault(int leftCtrlDefault) {
        this.leftCtrlDefault = leftCtrlDefault;
    }

    public void setLeftStatus(int leftStatus) {
        this.leftStatus = leftStatus;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public void setRightCtrlDefault(int rightCtrlDefault) {
        this.rightCtrlDefault = rightCtrlDefault;
    }

    public void setRightStatus(int rightStatus) {
        this.rightStatus = rightStatus;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    @Override
    public String toString() {
        // Prints the inherited fields and then all eight channel and load fields, with every value
        // except isOnline wrapped in single quotes.
        return DoubleChannelDevice.class.getSimpleName() + "{" +
                "did='" + did + '\'' +
                ", name='" + deviceName + '\'' +
                ", model='" + model + '\'' +
                ", isOnline=" + state +
                ", parentDeviceId='" + parentDeviceId + '\'' +
                ", bindDate='" + bindDate + '\'' +
                ", bindTime='" + bindTime + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", chipVersion='" + chipVersion + '\'' +
                ", deviceStatusMap='" + deviceStatusMap + '\'' +
                ", leftStatus='" + leftStatus + '\'' +
                ", leftCtrlDefault='" + leftCtrlDefault + '\'' +
                ", rightStatus='" + rightStatus + '\'' +
                ", rightCtrlDefault='" + rightCtrlDefault + '\'' +
                ", voltage='" + voltage + '\'' +
                ", power='" + power + '\'' +
                ", energy='" + energy + '\'' +
                ", current='" + current + '\'' +
                '}';
    }

    @Override
    public void updatePropFromJSONStr(String json) {
        super.updatePropFromJSONStr(json);
        // The lookups run in order: left, right, voltage, power. A null or non-numeric value
        // throws NumberFormatException and skips every assignment after it.
        leftStatus = Integer.parseInt(getStatusByPropName(PROP_CHANNEL_0_STATUS));
        rightStatus = Integer.parseInt(getStatusByPropName(PROP_CHANNEL_1_STATUS));
        // Voltage must be a whole-number string. "230" gives 230, but "230.5" makes
        // Integer.parseInt throw, so power is then not updated either.
        voltage = Integer.parseInt(getStatusByPropName(PROP_LOAD_VOLTAGE));
        // Unlike voltage, power accepts decimals, so "12.5" is stored as 12.5f.
        power = Float.parseFloat(getStatusByPropName(PROP_LOAD_POWER));
    }
}
