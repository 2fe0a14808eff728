/*
 * Models a device whose state is read from three named properties. The constructor registers those
 * names in the inherited propList. updatePropFromJSONStr lets the base class parse the incoming
 * JSON first, then looks up each name's status string and converts it. Two statuses become ints
 * via Integer.parseInt, and one becomes an Integer list via fastjson. The conversions run in field
 * order, so if a status is null or not a plain integer, parseInt throws NumberFormatException and
 * the fields after it keep their old values. toString adds these typed fields to the inherited
 * identity fields.
 */
package com.evririo.aqara.device.devicepage.subdevice.magnet;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import java.util.List;

public class MagnetDevice extends BaseDeviceEntity {

    public static final String PROP_STATUS_VALUE = "magnet_status";

    public static final String PROP_RELAY_STATUS = "no_close_time_length";

    /**
     * Property whose status is parsed as a JSON array of integers into noCloseListValue.
     */
    public static final String PROP_LIST_UINT32 = "0.2.2016";

    public int isOpen;

    public int noCloseValue;

    public List<Integer> noCloseListValue;

    /**
     * The three names added here are the only ones updatePropFromJSONStr reads back, so a new
     * property needs both a registration and a conversion.
     */
    public MagnetDevice() {
        propList.add(PROP_STATUS_VALUE);
        propList.add(PROP_RELAY_STATUS);
        propList.add(PROP_LIST_UINT32);

    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getNoCloseValue() {
        return noCloseValue;
    }

    public void setNoCloseValue(int noCloseValue) {
        this.noCloseValue = noCloseValue;
    }

    public List<Integer> getNoCloseListValue() {
        return noCloseListValue;
    }

    public void setNoCloseListValue(List<Integer> noCloseListValue) {
        this.noCloseListValue = noCloseListValue;
    }

    @Override
    public void updatePropFromJSONStr(String jsonStr) {
        // Must run first so the status lookups below see the values from this jsonStr rather than
        // the previous update.
        super.updatePropFromJSONStr(jsonStr);
        isOpen = Integer.parseInt(getStatusByPropName(PROP_STATUS_VALUE));
        noCloseValue = Integer.parseInt(getStatusByPropName(PROP_RELAY_STATUS));
        noCloseListValue = JSON.parseArray(getStatusByPropName(PROP_LIST_UINT32), Integer.class);

    }

    @Override
    public String toString() {
        // The list is serialized with JSON.toJSONString, so it prints in JSON array form inside
        // the quotes.
        return MagnetDevice.class.getSimpleName() + "{" +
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
                ", isOpen='" + isOpen + '\'' +
                ", noCloseValue='" + noCloseValue + '\'' +
                ", noCloseListValue='" + JSON.toJSONString(noCloseListValue) + '\'' +
                '}';
    }
}
