/*
 * Holds the state of a single-channel switch with load metering. The constructor registers its
 * property names in the inherited propList. updatePropFromJSONStr lets the base class process the
 * response, then parses the on/off state, load power, consumed energy and the power-off memory
 * flag into typed fields. Voltage and the default state are changed only through their setters or
 * direct assignment.
 */
package com.evririo.aqara.device.devicepage.subdevice.wallswitch;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class CtrlLnSingleDevice extends BaseDeviceEntity {
    public static final String PROP_STATE_VALUE = "plug_status";
    public static final String PROP_RELINQUISH_DEFAULT = "relinquish_default";
    public static final String PROP_LOAD_VOLTAGE = "load_voltage";
    public static final String PROP_LOAD_POWER = "load_power";
    public static final String PROP_INPUT_ENERGY = "cost_energy";
    public static final String PROP_POWER_OFF_MEMORY = "8.0.2030";

    public int openState;
    public int openStateDefault;
    public int voltage;
    /**
     * Power is a float here, so a reading such as "12.5" parses, unlike the integer power field of
     * the two-channel switch.
     */
    public float power;
    public float energy;
    public boolean powerOffMemory;  // 断电记忆

    public CtrlLnSingleDevice() {
        super();
        propList.add(PROP_STATE_VALUE);
        // Unlike the two-channel switch, the default-state name is registered here;
        // openStateDefault is still not parsed from the response.
        propList.add(PROP_RELINQUISH_DEFAULT);
        propList.add(PROP_LOAD_VOLTAGE);
        propList.add(PROP_LOAD_POWER);
        propList.add(PROP_INPUT_ENERGY);
        propList.add(PROP_POWER_OFF_MEMORY);
    }

    public int getOpenStateDefault() {
        return openStateDefault;
    }

    public void setOpenStateDefault(int openStateDefault) {
        this.openStateDefault = openStateDefault;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public float getPower() {
        return power;
    }

    public void setPower(float power) {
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
        // Prints the base identity fields and the raw status map first, then the typed fields
        // derived from that map.
        return CtrlLnSingleDevice.class.getSimpleName() + "{" +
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

                ", openState='" + openState + '\'' +
                ", openStateDefault='" + openStateDefault + '\'' +
                ", voltage='" + voltage + '\'' +
                ", power='" + power + '\'' +
                ", energy='" + energy + '\'' +
                '}';
    }

    @Override
    public void updatePropFromJSONStr(String statusStr) {
        // The base call must come first, because the parses below read the status strings it has
        // just stored.
        super.updatePropFromJSONStr(statusStr);
        // A value that is not a plain integer string throws NumberFormatException, and then power,
        // energy and powerOffMemory keep their old values.
        openState = Integer.parseInt(getStatusByPropName(PROP_STATE_VALUE));
        power = Float.parseFloat(getStatusByPropName(PROP_LOAD_POWER));
        energy = Float.parseFloat(getStatusByPropName(PROP_INPUT_ENERGY));
        // Only "true" in any letter case gives true; every other string, including null, gives
        // false.
        powerOffMemory = Boolean.parseBoolean(getStatusByPropName(PROP_POWER_OFF_MEMORY));
    }
}
