/*
 * Models a two-channel wall switch sub-device. The constructor adds three channel property names
 * to propList. After the base class handles the status string, updatePropFromJSONStr parses the
 * left and right channel values into int fields, which the getters and toString expose.
 */
package com.evririo.aqara.device.devicepage.subdevice.sensorswitch;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/** 


  *  SensorDoubleSwitch86Device
 */
public class SensorDoubleSwitch86Device extends BaseDeviceEntity{
    public static final String PROP_LEFT_STATUS_VALUE = "switch_ch0_status";
    public static final String PROP_RIGHT_STATUS_VALUE = "switch_ch1_status";
    /**
     * Registered for reporting, but no field is derived from it.
     */
    public static final String PROP_BOTH_STATUS_VALUE = "switch_both_status";

    /**
     * Holds the last parsed left-channel value and can also be written through setLeftClickState.
     */
    public int leftClickState;
    public int rightClickState;


    public SensorDoubleSwitch86Device(){
        propList.add(PROP_LEFT_STATUS_VALUE);
        propList.add(PROP_RIGHT_STATUS_VALUE);
        propList.add(PROP_BOTH_STATUS_VALUE);
    }


    public int getLeftClickState() {
        return leftClickState;
    }

    public int getRightClickState() {
        return rightClickState;
    }

    public void setLeftClickState(int leftClickState) {
        this.leftClickState = leftClickState;
    }

    public void setRightClickState(int rightClickState) {
        this.rightClickState = rightClickState;
    }
    @Override
    public String toString() {
        return SensorDoubleSwitch86Device.class.getSimpleName() + "{"
                + "did='" + did + '\''
                + ", name='" + deviceName + '\''
                + ", model='" + model + '\''
                + ", isOnline=" + state
                + ", parentDeviceId='" + parentDeviceId + '\''
                + ", bindDate='" + bindDate + '\''
                + ", bindTime='" + bindTime + '\''
                + ", firmwareVersion='" + firmwareVersion + '\''
                + ", chipVersion='" + chipVersion + '\''
                + ", deviceStatusMap='" + deviceStatusMap + '\''
                + ", leftClickState='" + leftClickState + '\''
                + ", rightClickState='" + rightClickState + '\''
                + '}';
    }

    @Override
    public void updatePropFromJSONStr(String status) {
        // Base processing comes first, then the two channels are read back by property name.
        super.updatePropFromJSONStr(status);
        //update other props when need
        leftClickState = Integer.parseInt(getStatusByPropName(PROP_LEFT_STATUS_VALUE));
        rightClickState = Integer.parseInt(getStatusByPropName(PROP_RIGHT_STATUS_VALUE));
    }
}
