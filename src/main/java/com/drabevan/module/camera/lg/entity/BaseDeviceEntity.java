/*
 * Holds one smart-device record that Room stores in device_table with did as primary key, that
 * fastjson maps to and from JSON, and that can be passed as a Parcel. Rows come from the database
 * or JSON; live status then arrives as JSON strings. The update methods merge that status into two
 * in-memory maps, and they refresh zigbeeLevel from the LQI entry. deviceStatusMap holds raw
 * string values per property or data key, while deviceDatakeyDataMap holds parsed WidgetData per
 * data key. Equality and hashing depend only on did, so changing did through setDid or
 * updateFromEntity while the object sits in a hash-based collection moves it to a different
 * bucket.
 */
package com.drabevan.module.camera.lg.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.drabevan.external.utils.log.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.util2.JsonUtils;

@Keep
@Entity(tableName = "device_table")
public class BaseDeviceEntity implements Parcelable {

    /**
     * Keys under which device details are passed around; no code in this class reads them.
     */
    public static final String KEY_DEVICE_NAME = "tag_device_name";
    public static final String KEY_DEVICE_PROTOCOL = "device_protocol";
    public static final String KEY_SLEEP_SET = "sleep_set";
    public static final String KEY_FIRMWAREVERSION = "firmwareVersion";
    public static final String KEY_SUBDEVICE_COUNT = "subdevice_count";
    public static final String KEY_ZIGBEE_SIGNAL = "zigbee_signal";
    public static final String KEY_SERIAL_NUMBER = "serial_number";
    public static final String KEY_POSITION_BELONG_TO = "position_belong_to";
    public static final String KEY_GATEWAY_BELONG_TO = "gateway_belong_to";
    public static final String KEY_SUPPORT_MI_APP = "support_mi_app";
    public static final String SUPPORT_MI_APP_VERSION = "1.3.0";


    /**
     * Property identifiers for device status. Of these, only LQI_PROPERTY_ID and
     * DEVICE_OFFLINE_STATE are used in this class: the first seeds propList and feeds zigbeeLevel,
     * the second keys the offline state that updatePropFromViewDataJSONStr stores.
     */
    public static final String VOLTAGE_PROPERTY_ID = "device_voltage";
    public static final String PROP_PROTECT_OPTION = "8.0.2014";
    public static final String PROP_POWER_STATUS_ID = "8.0.2015";
    public static final String PROP_BATTERY_PROPERTY_ID = "device_battery_power";
    public static final String PV_STATE_PROPERTY_ID = "device_pv_state";
    public static final String I_AM_PROPERTY_ID = "device_i_am";
    public static final String LQI_PROPERTY_ID = "device_lqi";
    public static final String CHIP_TEMPERATURE_PROPERTY_ID = "device_chip_temperature";
    public static final String CUR_STATE_PROPERTY_ID = "device_cur_state";
    public static final String PRE_STATE_PROPERTY_ID = "device_pre_state";
    public static final String RESET_CNT_PROPERTY_ID = "device_reset_cnt";
    public static final String CCA_PROPERTY_ID = "device_cca";
    public static final String SEND_FAIL_CNT_PROPERTY_ID = "device_send_fail_cnt";
    public static final String SEND_RETRY_CNT_PROPERTY_ID = "device_send_retry_cnt";
    public static final String SEND_ALL_CNT_PROPERTY_ID = "device_send_all_cnt";
    public static final String POWER_TX_PROPERTY_ID = "device_power_tx";
    public static final String PROP_LIST_UINT32 = "8.0.2016";

    public static final String DEVICE_OFFLINE_STATE = "device_offline_status";

    @ColumnInfo(name = "device_id")
    @NonNull
    @PrimaryKey
    public String did = "";
    @ColumnInfo(name = "device_name")
    public String deviceName = "";
    @ColumnInfo(name = "model")
    public String model = "";//设备所属型号
    @ColumnInfo(name = "parent_device_id")
    public String parentDeviceId = "";//父类设备信息

    @ColumnInfo(name = "bind_date")
    public String bindDate = "";//绑定日期
    @ColumnInfo(name = "bind_time")
    public String bindTime = "";//绑定时间
    @ColumnInfo(name = "firmware_version")
    public String firmwareVersion = "";//固件版本
    @ColumnInfo(name = "chip_version")
    public String chipVersion = "";//芯片版本

    @NonNull
    @ColumnInfo(name = "position_id")
    public String positionId = "";
    /**
     * Starts at -1 until a value is set. updateFromEntity and the parcel do not carry this field.
     */
    @ColumnInfo(name = "electric_quantity")
    public int electricQuantity = -1;//电量
    /**
     * Stored in the sub_device_count column but read and written in JSON under "subDeviceCount",
     * through the annotated getter and setter.
     */
    @ColumnInfo(name = "sub_device_count")
    public String deviceCount;//子设备数量
    @JSONField(name = "createTime")
    @ColumnInfo(name = "device_create_time")
    public long createTime = 0;

    /**
     * Boxed so the column can be null; isLowPower treats null and any value other than 1 as not
     * low.
     */
    @ColumnInfo(name = "low_battery_flag")
    public Integer lowBatteryFlag = null;//低电量标识 1低电量
    /**
     * Boxed Room columns; the getters and setters map null back to the defaults shown (type -1,
     * devicetype 2). writeToParcel also writes pwdState null as 1.
     */
    @ColumnInfo(name = "type")
    public Integer type = -1;
    @ColumnInfo(name = "devicetype")
    public Integer devicetype = 2;//2:默认
    @ColumnInfo(name = "pwdState")
    public Integer pwdState = 1;
    /**
     * Not persisted. It stays Integer.MIN_VALUE until an update method parses a digits-only LQI
     * value from deviceStatusMap.
     */
    @Ignore
    public int zigbeeLevel = Integer.MIN_VALUE;

    /**
     * Final and seeded by the constructor; getAllPropList returns this same list, so callers that
     * modify it change the entity's list.
     */
    @Ignore
    public final List<String> propList = new ArrayList<>();

    /**
     * Neither map is stored by Room. deviceStatusMap is the only one of the two that crosses a
     * Parcel.
     */
    @Ignore
    public ArrayMap<String, String> deviceStatusMap = new ArrayMap<>();
    @Ignore
    public ArrayMap<String, WidgetData> deviceDatakeyDataMap = new ArrayMap<>();

    /**
     * Clearing first keeps the list at exactly one entry, LQI_PROPERTY_ID, when the Parcel
     * constructor calls this().
     */
    public BaseDeviceEntity() {
        propList.clear();
        propList.add(LQI_PROPERTY_ID);
    }

    //常规属性
    @ColumnInfo(name = "is_online")
    public int state;
    @Ignore
    public String parentDeviceName = "";
    @Ignore
    public String parentModel = "";
    @ColumnInfo(name = "home_position_id")
    public String homePositionId;
    @Ignore
    public String positionName = "";

    //隐私协议URL
    @Ignore
    public String privacyAgreementUrl;

    public void initAttr() {

    }

    /**
     * Two entities are equal when the other one's did is non-empty and matches this one's did; an
     * empty did only equals the same instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseDeviceEntity)) {
            return false;
        }
        BaseDeviceEntity item = (BaseDeviceEntity) obj;
        if(TextUtils.isEmpty(item.getDid())){
            return false;
        }
        return item.getDid().equals(did);
    }

    public List<String> getAllPropList() {
        return this.propList;
    }

    public String getBindDate() {
        return this.bindDate;
    }

    public String getBindTime() {
        return this.bindTime;
    }

    public String getChipVersion() {
        return this.chipVersion;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public WidgetData getDataByDataKey(String dataKey) {
        return this.deviceDatakeyDataMap.get(dataKey);
    }

    @JSONField(name = "subDeviceCount")
    public String getDeviceCount() {
        return this.deviceCount;
    }

    public ArrayMap<String, WidgetData> getDeviceDatakeyDataMap() {
        return this.deviceDatakeyDataMap;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public ArrayMap<String, String> getDeviceStatusMap() {
        return this.deviceStatusMap;
    }

    /**
     * Null is reported as 2, which matches the field default and the setter's handling of null.
     */
    public Integer getDevicetype() {
        return this.devicetype == null ? 2 : this.devicetype;
    }

    public String getDid() {
        return this.did;
    }

    public int getElectricQuantity() {
        return this.electricQuantity;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public String getHomePositionId() {
        return this.homePositionId;
    }

    public String getModel() {
        return this.model;
    }

    public String getParentDeviceId() {
        return this.parentDeviceId;
    }

    public String getParentDeviceName() {
        return this.parentDeviceName;
    }

    public String getParentModel() {
        return this.parentModel;
    }

    /**
     * Alias for homePositionId; the parent position and the home position are the same field.
     */
    public String getParentPositionId() {
        return this.homePositionId;
    }

    public String getPositionId() {
        return this.positionId;
    }

    public String getPositionName() {
        return this.positionName;
    }

    public String getPrivacyAgreementUrl() {
        return this.privacyAgreementUrl;
    }

    public Integer getPwdState() {
        return this.pwdState;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Returns null both when the property is missing and when it was stored with a null value.
     */
    public String getStatusByPropName(String statusPropName) {
        return this.deviceStatusMap.get(statusPropName);
    }

    /**
     * Null is reported as -1, matching setType.
     */
    public Integer getType() {
        return this.type == null ? -1 : this.type;
    }

    /**
     * Uses did's hash whenever did is non-null, which matches equals comparing only did.
     */
    @Override
    public int hashCode() {
        return this.did != null ? this.did.hashCode() : super.hashCode();
    }

    public boolean isLowPower() {
        return this.lowBatteryFlag != null && this.lowBatteryFlag == 1;
    }

    /**
     * Serialised as "isOnline" in JSON; setIsOnline writes it back as 1 or 0, so a stored state of
     * 2 would read as offline.
     */
    @JSONField(name = "isOnline")
    public boolean isOnline() {
        return this.state == 1;
    }

    public void setBindDate(String bindDate) {
        this.bindDate = bindDate;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setChipVersion(String chipVersion) {
        this.chipVersion = chipVersion;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @JSONField(name = "subDeviceCount")
    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevicetype(Integer devicetype) {
        if (devicetype == null) {
            this.devicetype = 2;
        } else {
            this.devicetype = devicetype;
        }
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setElectricQuantity(int electricQuantity) {
        this.electricQuantity = electricQuantity;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHomePositionId(String homePositionId) {
        this.homePositionId = homePositionId;
    }

    @JSONField(name = "isOnline")
    public void setIsOnline(boolean isOnLine) {
        this.state = isOnLine ? 1 : 0;
    }

    /**
     * Null becomes "" so model keeps the non-null default it starts with.
     */
    public void setModel(String model) {
        if (model == null) {
            model = "";
        }
        this.model = model;
    }

    public void setParentDeviceId(String parentDeviceId) {
        this.parentDeviceId = parentDeviceId;
    }

    public void setParentDeviceName(String parentDeviceName) {
        this.parentDeviceName = parentDeviceName;
    }

    public void setParentModel(String parentModel) {
        this.parentModel = parentModel;
    }

    /**
     * Writes homePositionId; see getParentPositionId.
     */
    public void setParentPositionId(String parentPositionId) {
        this.homePositionId = parentPositionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setPrivacyAgreementUrl(String url) {
        this.privacyAgreementUrl = url;
    }

    public void setPwdState(Integer pwdState) {
        this.pwdState = pwdState;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(Integer type) {
        if (type == null) {
            this.type = -1;
        } else {
            this.type = type;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseDeviceEntity{");
        sb.append("did='").append(this.did).append('\'');
        sb.append(", deviceName='").append(this.deviceName).append('\'');
        sb.append(", model='").append(this.model).append('\'');
        sb.append(", state=").append(this.state);
        sb.append(", parentDeviceId='").append(this.parentDeviceId).append('\'');
        sb.append(", bindDate='").append(this.bindDate).append('\'');
        sb.append(", bindTime='").append(this.bindTime).append('\'');
        sb.append(", firmwareVersion='").append(this.firmwareVersion).append('\'');
        sb.append(", chipVersion='").append(this.chipVersion).append('\'');
        sb.append(", positionId='").append(this.positionId).append('\'');
        sb.append(", homePositionId='").append(this.homePositionId).append('\'');
        sb.append(", electricQuantity=").append(this.electricQuantity);
        sb.append(", deviceCount='").append(this.deviceCount).append('\'');
        sb.append(", createTime=").append(this.createTime);
        sb.append(", lowBatteryFlag=").append(this.lowBatteryFlag);
        sb.append(", type=").append(this.type);
        sb.append(", devicetype=").append(this.devicetype);
        sb.append(", pwdState=").append(this.pwdState);
        sb.append(", zigbeeLevel=").append(this.zigbeeLevel);
        sb.append(", propList=").append(this.propList);
        sb.append(", deviceStatusMap=").append(this.deviceStatusMap);
        sb.append(", deviceDatakeyDataMap=").append(this.deviceDatakeyDataMap);
        sb.append(", parentDeviceName='").append(this.parentDeviceName).append('\'');
        sb.append(", parentModel='").append(this.parentModel).append('\'');
        sb.append(", positionName='").append(this.positionName).append('\'');
        sb.append(", privacyAgreementUrl='").append(this.privacyAgreementUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Copies the other entity's identity, names, dates, positions and type fields onto this one; a
     * null argument does nothing. deviceStatusMap is merged, so keys missing from the source stay.
     * type and devicetype go through the getters, so nulls arrive as -1 and 2. electricQuantity,
     * lowBatteryFlag, pwdState, zigbeeLevel and deviceDatakeyDataMap are left as they were.
     */
    public void updateFromEntity(BaseDeviceEntity baseDeviceEntity) {
        if (baseDeviceEntity != null) {
            this.did = baseDeviceEntity.getDid();
            this.deviceName = baseDeviceEntity.getDeviceName();
            this.model = baseDeviceEntity.getModel();
            this.parentDeviceId = baseDeviceEntity.getParentDeviceId();
            this.parentModel = baseDeviceEntity.getParentModel();
            this.parentDeviceName = baseDeviceEntity.getParentDeviceName();
            this.state = baseDeviceEntity.state;
            this.bindDate = baseDeviceEntity.getBindDate();
            this.bindTime = baseDeviceEntity.getBindTime();
            this.firmwareVersion = baseDeviceEntity.getFirmwareVersion();
            this.chipVersion = baseDeviceEntity.getChipVersion();
            this.createTime = baseDeviceEntity.getCreateTime();
            this.homePositionId = baseDeviceEntity.getHomePositionId();
            this.positionId = baseDeviceEntity.getPositionId();
            this.positionName = baseDeviceEntity.getPositionName();
            this.deviceCount = baseDeviceEntity.getDeviceCount();
            this.deviceStatusMap.putAll(baseDeviceEntity.getDeviceStatusMap());
            this.type = baseDeviceEntity.getType();
            this.devicetype = baseDeviceEntity.getDevicetype();
            this.privacyAgreementUrl = baseDeviceEntity.getPrivacyAgreementUrl();
        }
    }

    /**
     * Expects a flat JSON object of property id to value. Every value is turned into a string, so
     * 87 becomes "87" and true becomes "true", and JSON null stays null. Entries are merged into
     * deviceStatusMap without removing keys absent from this update.
     */
    public void updatePropFromJSONStr(String deviceStatusJSONStr) {
        if (TextUtils.isEmpty(deviceStatusJSONStr)) {
            Logs.e(" 别瞎搞。。没数据更新个篮子");
        } else {
            JSONObject deviceStatusJSON = JSON.parseObject(deviceStatusJSONStr);
            Map<String, String> deviceStatus = new HashMap<>();
            for (Map.Entry<String, Object> entry : deviceStatusJSON.entrySet()) {
                Object value = entry.getValue();
                deviceStatus.put(entry.getKey(), value == null ? null : String.valueOf(value));
            }
            this.deviceStatusMap.putAll(deviceStatus);
            Logs.i("json:" + deviceStatusJSONStr, "deviceStatusMap:" + this.deviceStatusMap);
            // zigbeeLevel changes only when the LQI value is all digits: "87" sets it to 87, while
            // "-3", "8.5" or a missing key keep the previous value. An all-digit string too large
            // for int throws NumberFormatException, which the empty catch absorbs.
            try {
                String zigbeeLevelStr = this.deviceStatusMap.get(LQI_PROPERTY_ID);
                if (!(TextUtils.isEmpty(zigbeeLevelStr) || !TextUtils.isDigitsOnly(zigbeeLevelStr))) {
                    this.zigbeeLevel = Integer.parseInt(zigbeeLevelStr);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Expects {"state": ..., "data": [{"dataKey": ..., "value": ..., ...}]}. "state" goes into
     * deviceStatusMap under DEVICE_OFFLINE_STATE, not into the state field. Each data item stores
     * its value string under its dataKey and also stores the whole item parsed as WidgetData; a
     * repeated dataKey keeps the last item.
     */
    public void updatePropFromViewDataJSONStr(String deviceStatusJSONStr) {
        if (TextUtils.isEmpty(deviceStatusJSONStr)) {
            Logs.e(" 别瞎搞。。没数据更新个篮子");
            return;
        }
        JSONObject jsonObject = JSON.parseObject(deviceStatusJSONStr);
        if (jsonObject != null) {
            String offlineState = jsonObject.getString("state");
            if (offlineState != null) {
                this.deviceStatusMap.put(DEVICE_OFFLINE_STATE, offlineState);
            }
            JSONArray data = jsonObject.getJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    JSONObject temp = data.getJSONObject(i);
                    String key = temp.getString("dataKey");
                    String value = temp.getString("value");
                    this.deviceStatusMap.put(key, value);
                    this.deviceDatakeyDataMap.put(key, JsonUtils.fromJson(temp.toJSONString(), WidgetData.class));
                }
                // Same LQI parsing as in updatePropFromJSONStr, but it runs only when a "data"
                // array is present.
                try {
                    String zigbeeLevelStr = this.deviceStatusMap.get(LQI_PROPERTY_ID);
                    if (!(TextUtils.isEmpty(zigbeeLevelStr) || !TextUtils.isDigitsOnly(zigbeeLevelStr))) {
                        this.zigbeeLevel = Integer.parseInt(zigbeeLevelStr);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Unlike updatePropFromViewDataJSONStr, this writes "state" into the state field. getIntValue
     * gives 0 when the key is missing, which makes isOnline false. Items update only
     * deviceDatakeyDataMap; deviceStatusMap and zigbeeLevel are left alone.
     */
    public void updateSettingValueFromViewDataJSONStr(String deviceStatusJSONStr) {
        if (TextUtils.isEmpty(deviceStatusJSONStr)) {
            Logs.e(" 别瞎搞。。没数据更新个篮子");
            return;
        }
        JSONObject jsonObject = JSON.parseObject(deviceStatusJSONStr);
        if (jsonObject != null) {
            this.state = jsonObject.getIntValue("state");
            JSONArray data = jsonObject.getJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    JSONObject temp = data.getJSONObject(i);
                    this.deviceDatakeyDataMap.put(temp.getString("dataKey"), JsonUtils.fromJson(temp.toJSONString(), WidgetData.class));
                }
            }
        }
    }

    /**
     * A null or empty property name is ignored; a null value is stored as a null entry.
     */
    public void updateSingleDeviceProp(String statusPropName, String statusValue) {
        if (!TextUtils.isEmpty(statusPropName)) {
            this.deviceStatusMap.put(statusPropName, statusValue);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor field by field: the status map goes
     * as a count followed by key and value pairs, and null Integers go as their defaults (-1, 2,
     * 1). Fields not written, such as deviceName's parent name, positionName, deviceCount,
     * lowBatteryFlag, electricQuantity and deviceDatakeyDataMap, come back at their constructor
     * defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.did);
        dest.writeString(this.deviceName);
        dest.writeString(this.model);
        dest.writeInt(this.state);
        dest.writeString(this.parentDeviceId);
        dest.writeString(this.parentModel);
        dest.writeString(this.bindDate);
        dest.writeString(this.bindTime);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.chipVersion);
        dest.writeInt(this.deviceStatusMap.size());
        for (Map.Entry<String, String> entry : this.deviceStatusMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeLong(this.createTime);
        dest.writeString(this.positionId);
        dest.writeString(this.homePositionId);
        dest.writeInt(this.zigbeeLevel);
        Integer type = this.type;
        dest.writeInt(type == null ? -1 : type.intValue());
        Integer devicetype = this.devicetype;
        dest.writeInt(devicetype == null ? 2 : devicetype.intValue());
        Integer pwdState = this.pwdState;
        dest.writeInt(pwdState == null ? 1 : pwdState.intValue());
        dest.writeString(this.privacyAgreementUrl);
    }

    @Ignore
    public BaseDeviceEntity(Parcel in) {
        this();
        this.did = in.readString();
        this.deviceName = in.readString();
        this.model = in.readString();
        this.state = in.readInt();
        this.parentDeviceId = in.readString();
        this.parentModel = in.readString();
        this.bindDate = in.readString();
        this.bindTime = in.readString();
        this.firmwareVersion = in.readString();
        this.chipVersion = in.readString();
        int deviceStatusMapSize = in.readInt();
        this.deviceStatusMap = new ArrayMap<>(deviceStatusMapSize);
        for (int i = 0; i < deviceStatusMapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.deviceStatusMap.put(key, value);
        }
        this.createTime = in.readLong();
        this.positionId = in.readString();
        this.homePositionId = in.readString();
        this.zigbeeLevel = in.readInt();
        this.type = Integer.valueOf(in.readInt());
        this.devicetype = Integer.valueOf(in.readInt());
        this.pwdState = Integer.valueOf(in.readInt());
        this.privacyAgreementUrl = in.readString();
    }

    /**
     * Rebuilds entities through the Parcel constructor, as Parcelable requires.
     */
    public static final Creator<BaseDeviceEntity> CREATOR = new Creator<BaseDeviceEntity>() {
        @Override
        public BaseDeviceEntity createFromParcel(Parcel in) {
            return new BaseDeviceEntity(in);
        }

        @Override
        public BaseDeviceEntity[] newArray(int size) {
            return new BaseDeviceEntity[size];
        }
    };

}
