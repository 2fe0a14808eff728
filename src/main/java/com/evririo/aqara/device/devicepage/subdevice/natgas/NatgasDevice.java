/*
 * Names the properties of a natural-gas device. Its constructor registers the alarm, read,
 * upload-read, write and density-level keys in the inherited propList. updatePropFromJSONStr only
 * delegates to the base class, and toString prints the inherited identity and status fields.
 */
package com.evririo.aqara.device.devicepage.subdevice.natgas;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class NatgasDevice extends BaseDeviceEntity {

    public static final String PROP_ALARM_STATE = "natgas_alarm";
    public static final String PROP_UPLOAD_READ_INFO = "want_read";
    public static final String PROP_GET_READ_INFO = "read_info";
    public static final String PROP_WRITE_INFO = "write_info";
    public static final String PROP_SENSITY_LEVEL = "density_level";
    public static final String PROP_NATURAL_GAS_VALUE = "natgas_density";

    public NatgasDevice() {
        // propList is inherited from BaseDeviceEntity; these adds run once for each new instance.
        propList.add(PROP_ALARM_STATE);
        propList.add(PROP_GET_READ_INFO);
        propList.add(PROP_UPLOAD_READ_INFO);
        propList.add(PROP_WRITE_INFO);
        propList.add(PROP_SENSITY_LEVEL);
    }

    @Override
    public void updatePropFromJSONStr(String content) {
        super.updatePropFromJSONStr(content);
    }

    @Override
    public String toString() {
        // The inherited state field is printed under the label isOnline.
        return NatgasDevice.class.getSimpleName() +
                "{did='" + did + '\'' +
                ", name='" + deviceName + '\'' +
                ", model='" + model + '\'' +
                ", isOnline=" + state +
                ", parentDeviceId='" + parentDeviceId + '\'' +
                ", bindDate='" + bindDate + '\'' +
                ", bindTime='" + bindTime + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", chipVersion='" + chipVersion + '\'' +
                ", deviceStatusMap='" + deviceStatusMap + '\'' +
                '}';
    }
}
