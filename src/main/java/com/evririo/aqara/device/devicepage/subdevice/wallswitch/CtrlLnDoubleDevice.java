/*
 * Holds the state of a two-channel switch with load metering. The constructor adds its property
 * names to the inherited propList. updatePropFromJSONStr lets the base class process the response,
 * then converts the stored strings for both channel states, load power, consumed energy and the
 * power-off memory flag into typed fields. The getters, setters and toString expose those fields.
 * Voltage and the two default fields are not filled by updatePropFromJSONStr and change only
 * through their setters or direct assignment.
 */
package com.evririo.aqara.device.devicepage.subdevice.wallswitch;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class CtrlLnDoubleDevice extends BaseDeviceEntity {
    public static final String PROP_CHANNEL_0_STATE_VALUE = "ctrl_ch0_status";
    public static final String PROP_CHANNEL_1_STATE_VALUE = "ctrl_ch1_status";
    public static final String PROP_CHANNEL_0_RELINQUISH_DEFAULT = "ctrl_ch0_relinquish_default";
    public static final String PROP_CHANNEL_1_RELINQUISH_DEFAULT = "ctrl_ch1_relinquish_default";
    public static final String PROP_LOAD_VOLTAGE = "load_voltage";
    public static final String PROP_LOAD_POWER = "load_power";
    public static final String PROP_INPUT_ENERGY = "cost_energy";
    public static final String PROP_POWER_OFF_MEMORY = "8.0.2030";

    public int leftState;  // 左路开关状态
    public int rightState;
    /**
     * Per-channel default values, printed together with a slash as openStateDefault in toString.
     */
    public int leftCtrlDefault;
    public int rightCtrlDefault;
    public int voltage;
    public int power;
    /**
     * Energy is a float while power is an int, so each uses a different parse call in
     * updatePropFromJSONStr.
     */
    public float energy;
    public boolean powerOffMemory;  // 断电记忆

    public CtrlLnDoubleDevice() {
        super();
        // Apart from load_voltage, every name added here is read back with getStatusByPropName in
        // updatePropFromJSONStr.
        propList.add(PROP_CHANNEL_0_STATE_VALUE);
        propList.add(PROP_CHANNEL_1_STATE_VALUE);
        propList.add(PROP_LOAD_VOLTAGE);
        propList.add(PROP_LOAD_POWER);
        propList.add(PROP_INPUT_ENERGY);
        propList.add(PROP_POWER_OFF_MEMORY);
    }

    public int getLeftCtrlDefault() {
        return leftCtrlDefault;
    }

    public void setLeftCtrlDefault(int leftCtrlDefault) {
        this.leftCtrlDefault = leftCtrlDefault;
    }

    public int getRightCtrlDefault() {
        return rightCtrlDefault;
    }

    public void setRightCtrlDefault(int rightCtrlDefault) {
        this.rightCtrlDefault = rightCtrlDefault;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getRightState() {
        return rightState;
    }

    public void setRightState(int rightState) {
        this.rightState = rightState;
    }

    public int getLeftState() {
        return leftState;
    }

    public void setLeftState(int leftState) {
        this.leftState = leftState;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public float getEnergy() {
        return energy;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }

    public boolean isPowerOffMemory() {
        return powerOffMemory;
    }

    public void setPowerOffMemory(boolean powerOffMemory) {
        this.powerOffMemory = powerOffMemory;
    }

    @Override
    public String toString() {
        // Prints both channels as left/right pairs, e.g. leftState 1 and rightState 0 give
        // openState='1/0'.
        return CtrlLnDoubleDevice.class.getSimpleName() + "{" +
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

                ", openState='" + leftState + "/" + rightState + '\'' +
                ", openStateDefault='" + leftCtrlDefault + "/" + rightCtrlDefault + '\'' +
                ", voltage='" + voltage + '\'' +
                ", power='" + power + '\'' +
                ", energy='" + energy + '\'' +
                '}';
    }

    @Override
    public void updatePropFromJSONStr(String statusStr) {
        // The base call runs first, so the reads below see the status strings after it has
        // processed statusStr.
        super.updatePropFromJSONStr(statusStr);
        // Integer.parseInt throws NumberFormatException for any value that is not a plain integer
        // string, such as "1.0". When that happens, the fields assigned after the failing line
        // keep their old values.
        leftState = Integer.parseInt(getStatusByPropName(PROP_CHANNEL_0_STATE_VALUE));
        rightState = Integer.parseInt(getStatusByPropName(PROP_CHANNEL_1_STATE_VALUE));

        power = Integer.parseInt(getStatusByPropName(PROP_LOAD_POWER));
        energy = Float.parseFloat(getStatusByPropName(PROP_INPUT_ENERGY));
        // Boolean.parseBoolean gives true only for "true" in any letter case; "1", an empty string
        // or null all give false.
        powerOffMemory = Boolean.parseBoolean(getStatusByPropName(PROP_POWER_OFF_MEMORY));
    }
}
