/*
 * Models an air-conditioner controller whose whole state arrives as one number. The constructor
 * registers the channel-count and combined-state names in the inherited propList.
 * updatePropFromJSONStr lets the base class fill deviceStatusMap, then parses the combined state
 * into a long and into a map decoded by AcStatusCodec.parseAircFlags. setAirconditionStatusInLong
 * does the same decoding for a value set locally, then writes it back into deviceStatusMap so both
 * copies agree.
 */
package com.evririo.aqara.device.devicepage.subdevice.vrv;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.rallator.codec.AcStatusCodec;

public class VRVAirConditionerDevice extends BaseDeviceEntity {
    public static final String PROP_TOTAL_CHANNEL_NUM = "total_channel_num";
    public static final String PROP_AC_STATE_ALL = "ac_state_all";

    public static final int NUM_ALL = 255;

    public int channelNum = 0; //空调通道数目

    public long airconditionStatusInLong = 0L;

    public ArrayMap<String, Integer> airconditionStatusMap = new ArrayMap<>();
    
    public VRVAirConditionerDevice() {
        super();
        propList.add(PROP_TOTAL_CHANNEL_NUM);
        propList.add(PROP_AC_STATE_ALL);
    }

    /**
     * Builds a per-channel property name, for example channel 3 gives "14.3.85"; a channel below 0
     * or above NUM_ALL returns null.
     */
    public static String getACStatePropNameByChannel(int channel) {
        if (channel < 0 || channel > NUM_ALL) {
            return null;
        } else {
            return String.format("14.%d.85", channel);
        }
    }

    /**
     * 获取指定空调通道的属性
     *
     * @return 空调的状态
     */
    public int getAirConditionStatusByName(String propName) {
        // Keys come from the last decoded combined state; a name not in the map gives -1.
        Integer status = airconditionStatusMap.get(propName);
        return status == null ? -1 : status;
    }

    public long getAirconditionStatusInLong() {
        return airconditionStatusInLong;
    }

    public ArrayMap<String, Integer> getAirconditionStatusMap() {
        return airconditionStatusMap;
    }

    public void setAirconditionStatusInLong(long airconditionStatusInLong) {
        this.airconditionStatusInLong = airconditionStatusInLong;
        // Clearing first drops keys left over from the previous value that the new decoding may
        // not produce.
        airconditionStatusMap.clear();
        airconditionStatusMap.putAll(AcStatusCodec.parseAircFlags(airconditionStatusInLong));

        deviceStatusMap.put(PROP_AC_STATE_ALL, String.valueOf(airconditionStatusInLong));
    }

    @Override
    public void updatePropFromJSONStr(String responseStr) {
        super.updatePropFromJSONStr(responseStr);
        String totalStatus = deviceStatusMap.get(PROP_AC_STATE_ALL);
        String totalChannelNumStr = deviceStatusMap.get(PROP_TOTAL_CHANNEL_NUM);
        // With no combined state the method returns before reading the channel count, so
        // channelNum and the decoded map keep their earlier values.
        if (TextUtils.isEmpty(totalStatus)) return;

        if (!TextUtils.isEmpty(totalChannelNumStr)) {
            this.channelNum = Integer.parseInt(totalChannelNumStr);
        }

        this.airconditionStatusInLong = Long.parseLong(totalStatus);
        airconditionStatusMap.clear();
        airconditionStatusMap.putAll(AcStatusCodec.parseAircFlags(Long.parseLong(totalStatus)));
    }
}
