/*
 * Models a single-channel wall switch sub-device: it adds one property name to propList and, on
 * each status update, parses that property into clickState, which toString reports. Unlike the
 * two-channel variant it has no getters or setters, so callers read clickState as a public field.
 */
package com.evririo.aqara.device.devicepage.subdevice.sensorswitch;

import com.evririo.aqara.application.base.BaseDeviceEntity;

/** 


  *  SensorSingleSwitch86Device
 */
public class SensorSingleSwitch86Device extends BaseDeviceEntity {

    public static final String PROP_STATUS_VALUE = "switch_status";

    public int clickState;


    public SensorSingleSwitch86Device(){
        propList.add(PROP_STATUS_VALUE);
    }



    @Override
    public String toString() {
        return SensorSingleSwitch86Device.class.getSimpleName() + "{"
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
