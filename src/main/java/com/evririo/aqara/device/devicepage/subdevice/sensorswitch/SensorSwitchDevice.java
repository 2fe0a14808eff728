/*
 * Models a single-property switch sub-device: the constructor adds "switch_status" to propList,
 * and each status update parses that property into the public clickState field shown by toString.
 * Apart from the class name in toString, its code matches SensorSingleSwitch86Device.
 */
package com.evririo.aqara.device.devicepage.subdevice.sensorswitch;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/** 


  *  SensorSwitchDevice
 */
public class SensorSwitchDevice extends BaseDeviceEntity {


    public static final String PROP_STATUS_VALUE = "switch_status";

    /**
     * Public with no accessor, so callers read it directly.
     */
    public int clickState;


    public SensorSwitchDevice(){
        propList.add(PROP_STATUS_VALUE);
    }



    @Override
    public String toString() {
        return SensorSwitchDevice.class.getSimpleName() + "{"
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
                + ", clickState='" + clickState + '\''
                + '}';
    }

    @Override
    public void updatePropFromJSONStr(String status) {
        super.updatePropFromJSONStr(status);
        //update other props when need
        clickState = Integer.parseInt(getStatusByPropName(PROP_STATUS_VALUE));
    }
}
