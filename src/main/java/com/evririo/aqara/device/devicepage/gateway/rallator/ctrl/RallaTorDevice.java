/*
 * Holds the state of an air-conditioner gateway device as typed fields derived from the string
 * property map inherited from DeviceGatewayEntity. The constructor lists the property keys the
 * device uses. updatePropFromJSONStr lets the parent absorb a JSON update and then calls initData,
 * which parses power, ids, status type, relay and night flags, and unpacks the packed ac_state
 * number into a name-to-value map through AcStatusCodec. Brand and remote ids each have two views:
 * getBrandId/setBrandId and getRemoteId/setRemoteId convert to and from hex-digit form for models
 * that DeviceModelUtils does not report as decimal-id, while the Real variants read and write the
 * stored value unchanged.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Keep;

import com.evririo.aqara.device.bean.DeviceGatewayEntity;

import app.rallator.codec.AcStatusCodec;
import app.camera.p2p.DeviceModelUtils;
import app.device.util2.DateUtils3;

@Keep
public class RallaTorDevice extends DeviceGatewayEntity {
    public static final String PROP_AC_TYPE = "ac_type";
    public static final String PROP_AC_TEMP_VALUE = "temperature_value";
    public static final String PROP_AC_HUMIDITY_VALUE = "humidity_value";
    public static final String PROP_AC_ON_OFF_STATUS = "on_off_status";
    public static final String PROP_AC_MODE = "ac_mode";
    public static final String PROP_AC_SEND_CMD = "send_ac_cmd";
    public static final String PROP_AIRCONDITION_STATUS = "ac_state";
    public static final String PROP_EN_NIGHT = "en_nnlight";
    public static final String PROP_ENERGY_SAVING = "en_relay_auto_off";
    //远程id
    public static final String PROP_REMOTE_ID = "remote_id";
    public static final String PROP_AC_MATCH_STATUS = "match_status";
    public static final String PROP_QUICK_COOL = "quick_cool_cfg";
    public static final String PROP_AC_QUICK_COOL_TIME = "quick_cool_time_cfg";
    public static final String PROP_AC_SLEEP_PARAMS = "sleep_func_cfg";
    public static final String PROP_BRAND_ID = "brand_id";
    public final static String PROP_AC_CTRL_RANGE = "ac_ctr_range";//温控范围
    public static final String PROP_DEVICE_STATUS_TYPE = "status_type";
    public static final String PROP_AC_SET_ELE_INFO = "set_ele_info";
    //功率
    public static final String PROP_LOAD_POWER = "ac_load_power";
    public static final String PROP_AC_TH_SENSOR_DID = "th_sensor_did";
    public static final String PROP_INFRATED_DEVICE_TYPE = "ir_device_type";

    public static final String CURRENT_MODEL_RANGE = "current_model_range";
    public static final String PROP_RELAY_STATUS = "relay_status"; //电力继电器开关状态

    public static final String CURRENT_TEMPERATURE_RANGE = "current_temperature_range";
    public static final String CURRENT_WIND_RANGE = "current_wind_range";
    public static final int AC_MODE_COOL = 0;
    public static final int AC_MODE_HEAT = 1;
    public static final int AC_MODE_AUTO = 2;
    public static final int AC_MODE_FAN = 3;
    public static final int AC_MODE_DEHUMIDIFICATION = 4;
    public static final int AC_SPEED_AUTO = 0;
    public static final int AC_SPEED_LOW = 1;
    public static final int AC_SPEED_MIDDLE = 2;
    public static final int AC_SPEED_HIGH = 3;
    /**
     * 15 sits outside the 0 to 3 range of real speeds, so it cannot collide with a speed value.
     */
    public static final int AC_SPEED_NOT_SUPPORT = 0x0f;
    public static final int RESULT_RELAY_ON = 1;
    public static final int RESULT_RELAY_OFF = 0;
    public static final int AC_16A = 3;
    public static final int AC_WATER_HEATER = 2;
    public static final int AC_NO_SOCKET = 0;
    //存在插座
    public static final int AC_HAVE_SOCKET = 5;


    public double power = 0;
    /**
     * brandId and remoteId hold the stored value; the hex-digit view exists only through their
     * getters and setters.
     */
    public long brandId = 0, remoteId = 0, statusType = 0, enableNight = 0;
    public String quickCoolData;
    public boolean isRelayOpen = false;
    public long airconditionStatusInLong = 0;
    public ArrayMap<String, Integer> airconditionStatusMap = new ArrayMap<>();
    /**
     * Returns -1 when the key is absent, which keeps the Integer lookup from unboxing null.
     */
    public int getAirConditionStatusByName(String key) {
        return airconditionStatusMap.get(key)==null?-1:airconditionStatusMap.get(key);
    }
    /**
     * Appends every key that initData later reads from deviceStatusMap, except PROP_LOAD_POWER's
     * companions already listed, to the inherited propList.
     */
    public RallaTorDevice() {
        propList.add(PROP_LOAD_POWER);
        propList.add(PROP_RELAY_STATUS);
        propList.add(PROP_AIRCONDITION_STATUS);
        propList.add(PROP_DEVICE_STATUS_TYPE);
        propList.add(PROP_BRAND_ID);
        propList.add(PROP_ENERGY_SAVING);
        propList.add(PROP_REMOTE_ID);
        propList.add(PROP_QUICK_COOL);
        propList.add(PROP_EN_NIGHT);
        propList.add(PROP_AC_MODE);
        propList.add(PROP_AC_TYPE);
        propList.add(PROP_AC_ON_OFF_STATUS);
        propList.add(PROP_AC_QUICK_COOL_TIME);
        propList.add(PROP_AC_TH_SENSOR_DID);
    }

    public void initData() {
        // Assigned without a check, so a missing key sets quickCoolData to null.
        quickCoolData = deviceStatusMap.get(PROP_QUICK_COOL);
        String airConditionStatus = deviceStatusMap.get(PROP_AIRCONDITION_STATUS);
        // Absent or empty values leave each field at its previous value rather than resetting it;
        // non-numeric text throws NumberFormatException and stops initData before the later fields
        // are set.
        if (!TextUtils.isEmpty(deviceStatusMap.get(PROP_LOAD_POWER))) {
            power = Double.parseDouble(deviceStatusMap.get(PROP_LOAD_POWER));
        }
        if (!TextUtils.isEmpty(deviceStatusMap.get(PROP_BRAND_ID))) {
            brandId = Long.parseLong(deviceStatusMap.get(PROP_BRAND_ID));
        }
        if (!TextUtils.isEmpty(deviceStatusMap.get(PROP_REMOTE_ID))) {
            remoteId = Long.parseLong(deviceStatusMap.get(PROP_REMOTE_ID));
        }
        String type = deviceStatusMap.get(PROP_DEVICE_STATUS_TYPE);
        if (DateUtils3.isNotEmpty(type)) {
            statusType = Long.parseLong(type);
        }
        if (DateUtils3.isNotEmpty(deviceStatusMap.get(PROP_RELAY_STATUS))) {
            // Only the exact string "1" opens the relay; any other non-empty value, such as "0" or
            // "on", sets it closed.
            isRelayOpen = deviceStatusMap.get(PROP_RELAY_STATUS).equals(RESULT_RELAY_ON + "");
        }
        if (DateUtils3.isNotEmpty(deviceStatusMap.get(PROP_EN_NIGHT))) {
            enableNight = Long.parseLong(deviceStatusMap.get(PROP_EN_NIGHT));
        }
        // Returning here keeps the previous airconditionStatusInLong and flag map when ac_state is
        // absent, after the other fields have already been refreshed.
        if (TextUtils.isEmpty(airConditionStatus)) {
            return;
        }
        airconditionStatusInLong = Long.parseLong(airConditionStatus);
        // Clearing first stops flags from an older status from surviving when the new decode
        // returns fewer keys.
        airconditionStatusMap.clear();
        airconditionStatusMap.putAll(AcStatusCodec.parseAircFlags(Long.parseLong(airConditionStatus)));
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public long getBrandId() {
        try {
            // For non-decimal-id models a stored 18 prints as hex "12" and is returned as 12; a
            // stored 26 prints as "1a", parseLong throws, and the catch returns 26 unchanged.
            if (DeviceModelUtils.isDecimalIdModel(getModel())) {
                return brandId;
            } else {
                // other models read the stored id as its hex digits
                return Long.parseLong(Long.toHexString(brandId));
            }
        } catch (Exception e) {
            return brandId;
        }
    }

    public void setBrandId(long brandId) {
        if (DeviceModelUtils.isDecimalIdModel(getModel())) {
            this.brandId = brandId;
        } else {
            // Reads the decimal digits as hex, the inverse of getBrandId: 12 becomes "12" and is
            // stored as 18.
            this.brandId = Long.parseLong(brandId + "", 16);
        }
    }

    @Override
    public String toString() {
        return "RallaTorDevice{" +
                "did='" + did + '\'' +
                ", name='" + deviceName + '\'' +
                ", model='" + model + '\'' +
                ", isOnline=" + state +
                ", parentDeviceId='" + parentDeviceId + '\'' +
                ", bindDate='" + bindDate + '\'' +
                ", bindTime='" + bindTime + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", chipVersion='" + chipVersion + '\'' +
                ", deviceStatusMap=" + deviceStatusMap +
                toStringPart() + "}";
    }

    public long getEnableNight() {
        return enableNight;
    }

    /**
     * Only bit 0 of the stored value is tested: 0 is enabled, as setEnableNight stores it.
     */
    public boolean isEnableNight() {
        return (enableNight & 0x01) == 0;
    }

    public void setEnableNight(boolean enableNight) {
        // The constant is even, so bit 0 of the sum carries only the added 0 or 1, which is the
        // bit isEnableNight tests.
        int orig = 5162040;
        this.enableNight = (enableNight ? 0 : 1) + orig;
    }

    public long getRemoteId() {
        try {
            if (DeviceModelUtils.isDecimalIdModel(getModel())) {
                return remoteId;
            } else {
                // Same hex-digit conversion as getBrandId: a stored 18 returns 12, and a value
                // whose hex has letters falls back to the stored number.
                return Long.parseLong(Long.toHexString(remoteId));
            }
        } catch (Exception e) {
            return remoteId;
        }
    }

    public void setRemoteId(long remoteId) {
        if (DeviceModelUtils.isDecimalIdModel(getModel())) {
            this.remoteId = remoteId;
        } else {
            // Inverse of getRemoteId for non-decimal-id models: 12 is stored as 18.
            this.remoteId = Long.parseLong(remoteId + "", 16);
        }
    }

    /**
     * Bypasses the model-dependent conversion, returning the value as stored by initData or a
     * setter.
     */
    public long getRealRemoteId() {
        return remoteId;
    }

    public void setRealRemoteId(long realRemoteId) {
        this.remoteId = realRemoteId;
    }

    public boolean isRelayOpen() {
        return isRelayOpen;
    }

    public void setRelayOpen(boolean relayOpen) {
        isRelayOpen = relayOpen;
    }

    public void setStatusType(long statusType) {
        // Always treats the digits as hex regardless of model, so 10 is stored as 16;
        // getRealStatusType returns the stored 16, and no getter converts back.
        this.statusType = Long.parseLong(statusType + "", 16);
    }

    public String getQuickCoolData() {
        return quickCoolData;
    }

    public void setQuickCoolData(String quickCoolData) {
        this.quickCoolData = quickCoolData;
    }

    public long getAirconditionStatusInLong() {
        return airconditionStatusInLong;
    }

    /**
     * Updates the long, the decoded flag map and the ac_state string together so the three never
     * disagree; deviceStatusMap is written last so later initData runs rebuild the same state.
     */
    public void setAirconditionStatusInLong(long airconditionStatusInLong) {
        this.airconditionStatusInLong = airconditionStatusInLong;
        airconditionStatusMap.clear();
        airconditionStatusMap.putAll(AcStatusCodec.parseAircFlags(airconditionStatusInLong));
        deviceStatusMap.put(PROP_AIRCONDITION_STATUS, String.valueOf(airconditionStatusInLong));
    }

    public long getRealBrandId() {
        return brandId;
    }

    public void setRealBrandId(long realBrandId) {
        this.brandId = realBrandId;
    }

    @Override
    public void updatePropFromJSONStr(String propJsonStr) {
        // The parent must process the JSON first, since initData reads only deviceStatusMap and
        // would otherwise parse the old values.
        super.updatePropFromJSONStr(propJsonStr);
        initData();
    }

    public long getRealStatusType() {
        return statusType;
    }

    public void setRealStatusType(long realStatusType) {
        this.statusType = realStatusType;
    }
}
