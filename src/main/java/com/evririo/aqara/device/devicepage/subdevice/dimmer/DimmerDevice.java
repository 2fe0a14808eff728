/*
 * Models a three-channel dimmer, keeping an on/off status and a brightness level as ints for each
 * channel, filled from the device's property statuses. The constructor adds all six property names
 * to the inherited propList. updatePropFromJSONStr lets the base class parse the incoming string,
 * then reads each named status back and parses it as an integer.
 */
package com.evririo.aqara.device.devicepage.subdevice.dimmer;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class DimmerDevice extends BaseDeviceEntity {
    /**
     * Property keys come in pairs per channel, a power status and a brightness level, with the
     * channel index as the suffix.
     */
    public static final String PROP_CHANNEL_0_STATUS_VALUE = "power_status_0";
    public static final String PROP_CHANNEL_0_BRIGHT_LEVEL = "light_0_level";
    public static final String PROP_CHANNEL_1_STATUS_VALUE = "power_status_1";
    public static final String PROP_CHANNEL_1_BRIGHT_LEVEL = "light_1_level";
    public static final String PROP_CHANNEL_2_STATUS_VALUE = "power_status_2";
    public static final String PROP_CHANNEL_2_BRIGHT_LEVEL = "light_2_level";

    /**
     * All six values start at 0 and keep that until a parse succeeds.
     */
    public int powerStatus0 = 0;
    public int powerStatus1 = 0;
    public int powerStatus2 = 0;
    public int brightLevel0 = 0;
    public int brightLevel1 = 0;
    public int brightLevel2 = 0;

    public DimmerDevice() {
        super();
        // The status keys for channels 0 to 2 are added first, then the three level keys.
        propList.add(PROP_CHANNEL_0_STATUS_VALUE);
        propList.add(PROP_CHANNEL_1_STATUS_VALUE);
        propList.add(PROP_CHANNEL_2_STATUS_VALUE);
        propList.add(PROP_CHANNEL_0_BRIGHT_LEVEL);
        propList.add(PROP_CHANNEL_1_BRIGHT_LEVEL);
        propList.add(PROP_CHANNEL_2_BRIGHT_LEVEL);
    }

    public int getBrightLevel0() {
        return brightLevel0;
    }

    public int getBrightLevel1() {
        return brightLevel1;
    }

    public int getBrightLevel2() {
        return brightLevel2;
    }

    public int getPowerStatus0() {
        return powerStatus0;
    }

    public int getPowerStatus1() {
        return powerStatus1;
    }

    public int getPowerStatus2() {
        return powerStatus2;
    }

    public void setBrightLevel0(int brightLevel0) {
        this.brightLevel0 = brightLevel0;
    }

    public void setBrightLevel1(int brightLevel1) {
        this.brightLevel1 = brightLevel1;
    }

    public void setBrightLevel2(int brightLevel2) {
        this.brightLevel2 = brightLevel2;
    }

    public void setPowerStatus0(int powerStatus0) {
        this.powerStatus0 = powerStatus0;
    }

    public void setPowerStatus1(int powerStatus1) {
        this.powerStatus1 = powerStatus1;
    }

    public void setPowerStatus2(int powerStatus2) {
        this.powerStatus2 = powerStatus2;
    }

    /**
     * Lists the base-class fields followed by each channel's status and level; the status map
     * appears in its own string form.
     */
    @Override
    public String toString() {
        return DimmerDevice.class.getSimpleName() + "{" +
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
                ", powerStatus0='" + powerStatus0 + '\'' +
                ", brightLevel0='" + brightLevel0 + '\'' +
                ", powerStatus1='" + powerStatus1 + '\'' +
                ", brightLevel1='" + brightLevel1 + '\'' +
                ", powerStatus2='" + powerStatus2 + '\'' +
                ", brightLevel2='" + brightLevel2 + '\'' +
                '}';
    }

    @Override
    public void updatePropFromJSONStr(String token) {
        // The base parse must run first, since each value below is read back through
        // getStatusByPropName.
        super.updatePropFromJSONStr(token);
        // Each property is parsed in its own try block, so a missing, null or non-numeric status
        // leaves that field at its previous value without stopping the others; Integer.parseInt
        // throws for null and for text such as "on".
        try {
            powerStatus0 = Integer.parseInt(getStatusByPropName(PROP_CHANNEL_0_STATUS_VALUE));
        } catch (Exception e) {
        }
        try {
            powerStatus1 = Integer.parseInt(getStatusByPropName(PROP_CHANNEL_1_STATUS_VALUE));
        } catch (Exception e) {
        }
        try {
            powerStatus2 = Integer.parseInt(getStatusByPropName(PROP_CHANNEL_2_STATUS_VALUE));
        } catch (Exception e) {
        }
        try {
            brightLevel0 = Integer.parseInt(getStatusByPropName(PROP_CHANNEL_0_BRIGHT_LEVEL));
        } catch (Exception e) {
        }
        try {
            brightLevel1 = Integer.parseInt(getStatusByPropName(PROP_CHANNEL_1_BRIGHT_LEVEL));
        } catch (Exception e) {
        }
        try {
            brightLevel2 = Integer.parseInt(getStatusByPropName(PROP_CHANNEL_2_BRIGHT_LEVEL));
        } catch (Exception e) {
        }
    }

}
