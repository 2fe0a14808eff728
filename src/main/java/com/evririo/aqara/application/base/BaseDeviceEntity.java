/*
 * Holds one device's record as a Room row in device_table, as a fastjson target and as an Android
 * Parcelable, and keeps its live properties in memory beside it. Only the annotated column fields
 * are stored; the @Ignore fields live in memory or travel in parcels. Incoming property data flows
 * through the update methods into two maps with the same keys: deviceStatusMap keeps raw string
 * values and deviceDatakeyDataMap keeps WidgetData objects. zigbeeLevel is refreshed whenever an
 * LQI property is parsed. writeToParcel and the Parcel constructor must keep the same field order,
 * because a parcel carries no field names.
 */
package com.evririo.aqara.application.base;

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
import com.drabevan.external.utils.FormatUtils;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.device.bean.ConfigDataKeyMap;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.drabevan.external.utils.log.Logs;
import app.chart.render3.SignalLevel;

/**
 * Equality and hashCode both rest on did alone, so two instances with the same id count as one
 * device in sets and maps whatever their other fields hold.
 */
@Keep
@Entity(tableName = "device_table")
public class BaseDeviceEntity implements Parcelable {

    /**
     * Room primary key; it is declared non-null and starts as an empty string, so an unset
     * instance still has a value.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "device_id")
    public String did = "";

    @ColumnInfo(name = "device_name")
    public String deviceName = "";

    /**
     * Stored in the origin_name column but read and written as originalName in JSON.
     */
    @ColumnInfo(name = "origin_name")
    @JSONField(name = "originalName")
    public String originName = "";

    @ColumnInfo(name = "model")
    public String model = "";

    /**
     * Online flag as an int. isOnline() treats only 1 as online and setIsOnline writes 1 or 0, but
     * the view-data parsers may store any number taken from the payload's state.
     */
    @ColumnInfo(name = "is_online")
    public int state;

    @ColumnInfo(name = "parent_device_id")
    public String parentDeviceId = "";

    @ColumnInfo(name = "bind_date")
    public String bindDate = "";

    @ColumnInfo(name = "bind_time")
    public String bindTime = "";

    @ColumnInfo(name = "firmware_version")
    public String firmwareVersion = "";
    @ColumnInfo(name = "chip_version")
    public String chipVersion = "";

    @NonNull
    @ColumnInfo(name = "position_id")
    public String positionId = "";

    /**
     * Shared with the parent position id accessors, which read and write this same field.
     */
    @ColumnInfo(name = "home_position_id")
    public String homePositionId;

    /**
     * Starts at -1 until a value is set.
     */
    @ColumnInfo(name = "electric_quantity")
    public int electricQuantity = -1;

    @ColumnInfo(name = "sub_device_count")
    public String deviceCount;

    @JSONField(name = "createTime")
    @ColumnInfo(name = "device_create_time")
    public long createTime = 0L;

    /**
     * Nullable. isLowPower is true only for exactly 1, so null reads as not low.
     */
    @ColumnInfo(name = "low_battery_flag")
    public Integer lowBatteryFlag = null;

    /**
     * A null is turned into -1 by getType, by setType and when the entity is parcelled.
     */
    @ColumnInfo(name = "type")
    public Integer type = -1;

    /**
     * A null is turned into 2 by getDevicetype, by setDevicetype and when the entity is parcelled.
     */
    @ColumnInfo(name = "devicetype")
    public Integer devicetype = 2;

    /**
     * Written to a parcel as 0 when null.
     */
    @ColumnInfo(name = "pwdState")
    public Integer pwdState = 1;
    /**
     * Holds JSON array text; getCategoryNames decodes it.
     */
    @ColumnInfo(name = "categoryNames")
    public String categoryNames;

    @Ignore
    public String isPreventMistakenDelete; //是否防误删

    /**
     * Integer.MIN_VALUE marks that no LQI reading has been parsed yet; getDescriptionByZigbeeLevel
     * passes it on unchanged.
     */
    @Ignore
    public int zigbeeLevel = Integer.MIN_VALUE;

    /**
     * Final, so setAllPropList replaces its contents in place rather than the list itself; the
     * constructor seeds it.
     */
    @Ignore
    public final List<String> propList = new ArrayList<>();

    /**
     * Raw string value per property key, filled by the update methods and written into parcels.
     */
    @Ignore
    public ArrayMap<String, String> deviceStatusMap = new ArrayMap<>();
    /**
     * WidgetData per data key. clearData empties it together with deviceStatusMap, and it is not
     * written into parcels.
     */
    @Ignore
    public ArrayMap<String, WidgetData> deviceDatakeyDataMap = new ArrayMap<>();
    /**
     * Keys are collected by updatePropFromViewDataJSONStr. clearData does not empty this set, so
     * keys build up across updates until a caller clears it.
     */
    @Ignore
    public Set<String> refreshDataKeys = new HashSet<>();
    /**
     * Maps attribute codes to data keys for getCommandDataKey.
     */
    @Ignore
    public ConfigDataKeyMap<String, String> dataKeyMap = new ConfigDataKeyMap<>();
    @Ignore
    public String parentDeviceName = "";
    @Ignore
    public String parentModel = "";
    @Ignore
    public String positionName = "";
    @Ignore
    public String privacyAgreementUrl;

    @Ignore
    public int modelType;

    @Ignore
    public Object data;

    public static final String I_AM_PROPERTY_ID = "device_i_am";
    public static final String PROP_PROTECT_OPTION = "8.0.2014";
    public static final String DEVICE_OFFLINE_STATE = "device_offline_status";
    public static final String PROP_POWER_STATUS_ID = "8.0.2015";
    public static final String PROP_BATTERY_PROPERTY_ID = "device_battery_power";
    public static final String RESET_CNT_PROPERTY_ID = "device_reset_cnt";
    public static final String SEND_RETRY_CNT_PROPERTY_ID = "device_send_retry_cnt";
    public static final String SEND_FAIL_CNT_PROPERTY_ID = "device_send_fail_cnt";
    public static final String SEND_ALL_CNT_PROPERTY_ID = "device_send_all_cnt";
    public static final String LQI_PROPERTY_ID = "device_lqi";
    public static final String CCA_PROPERTY_ID = "device_cca";
    public static final String PV_STATE_PROPERTY_ID = "device_pv_state";
    public static final String CUR_STATE_PROPERTY_ID = "device_cur_state";
    public static final String PRE_STATE_PROPERTY_ID = "device_pre_state";
    public static final String CHIP_TEMPERATURE_PROPERTY_ID = "device_chip_temperature";
    public static final String POWER_TX_PROPERTY_ID = "device_power_tx";
    public static final String VOLTAGE_PROPERTY_ID = "device_voltage";
    public static final String PROP_LIST_UINT32 = "8.0.2016";

    public static final String KEY_DEVICE_PROTOCOL = "device_protocol";
    public static final String KEY_DEVICE_NAME = "tag_device_name";
    public static final String KEY_SUBDEVICE_COUNT = "subdevice_count";
    public static final String KEY_POSITION_BELONG_TO = "position_belong_to";
    public static final String KEY_GATEWAY_BELONG_TO = "gateway_belong_to";
    public static final String KEY_FIRMWAREVERSION = "firmwareVersion";
    public static final String KEY_ZIGBEE_SIGNAL = "zigbee_signal";
    public static final String KEY_SN_SERIAL_NUMBER = "sn_serial_number";
    public static final String KEY_SERIAL_NUMBER = "serial_number";
    public static final String KEY_SLEEP_SET = "sleep_set";
    public static final String KEY_BLE_LOCK_BATTERY = "lock_device_battery";
    public static final String KEY_SUPPORT_MI_APP = "support_mi_app";
    public static final  String SUPPORT_MI_APP_VERSION = "1.3.0";

    public BaseDeviceEntity() {
        propList.clear();
        propList.add(LQI_PROPERTY_ID);
    }

    public void initAttr() {
    }

    /**
     * Empties both property maps but leaves refreshDataKeys, propList and zigbeeLevel as they are.
     * The null checks matter because the map fields are public and can be reassigned.
     */
    public void clearData() {
        if (deviceStatusMap != null) {
            deviceStatusMap.clear();
        }
        if (deviceDatakeyDataMap != null) {
            deviceDatakeyDataMap.clear();
        }
    }

    /**
     * Equal only when obj's did is non-empty and matches this did. Two entities that both have an
     * empty did are therefore never equal unless they are the same object.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (!(obj instanceof BaseDeviceEntity)) {
            return false;
        } else {
            if (TextUtils.isEmpty(((BaseDeviceEntity) obj).getDid()))
                return false;
            return ((BaseDeviceEntity) obj).getDid().equals(did);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in the entity.
     */
    public List<String> getAllPropList() {
        return propList;
    }

    public String getBindDate() {
        return bindDate;
    }

    public String getBindTime() {
        return bindTime;
    }

    /**
     * Decodes categoryNames as a JSON array of strings and joins the items with no separator; for
     * example, ["Light","Switch"] gives "LightSwitch". A null field is treated as an empty array
     * and yields "".
     */
    public String getCategoryNames() {
        List<String> categoryNameList = JsonsKt.toList(categoryNames == null ? "[]" : categoryNames, String.class);
        StringBuilder sb = new StringBuilder();
        for (String categoryName : categoryNameList) {
            sb.append(categoryName);
        }
        return sb.toString();
    }

    public String getChipVersion() {
        return chipVersion;
    }

    /**
     * Translates an attribute code through dataKeyMap and falls back to the code itself when there
     * is no non-empty mapping. With {"power":"switch_1"}, "power" gives "switch_1" and "color"
     * gives "color".
     */
    public String getCommandDataKey(String attrCode) {
        String dataKey = dataKeyMap.get(attrCode);
        return !TextUtils.isEmpty(dataKey) ? dataKey : attrCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Object getData() {
        return data;
    }

    public WidgetData getDataByDataKey(String dataKey) {
        return deviceDatakeyDataMap.get(dataKey);
    }

    public ConfigDataKeyMap<String, String> getDataKeyMap() {
        return dataKeyMap;
    }

    /**
     * Passes zigbeeLevel straight to SignalLevel for a label resource, including Integer.MIN_VALUE
     * when no LQI has been parsed.
     */
    public int getDescriptionByZigbeeLevel() {
        return SignalLevel.getSignalLabelRes(zigbeeLevel);
    }

    /**
     * Exposed in JSON as subDeviceCount while the column is sub_device_count; the setter carries
     * the same name.
     */
    @JSONField(name = "subDeviceCount")
    public String getDeviceCount() {
        return deviceCount;
    }

    public ArrayMap<String, WidgetData> getDeviceDatakeyDataMap() {
        return deviceDatakeyDataMap;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ArrayMap<String, String> getDeviceStatusMap() {
        return deviceStatusMap;
    }

    /**
     * A stored null reads as 2, the same default used by the field and by setDevicetype.
     */
    public Integer getDevicetype() {
        return devicetype == null ? 2 : devicetype;
    }

    public String getDid() {
        return did;
    }

    public int getElectricQuantity() {
        return electricQuantity;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHomePositionId() {
        return homePositionId;
    }

    public String getModel() {
        return model;
    }

    public int getModelType() {
        return modelType;
    }

    public String getOriginName() {
        return originName;
    }

    public String getParentDeviceId() {
        return parentDeviceId;
    }

    public String getParentDeviceName() {
        return parentDeviceName;
    }

    public String getParentModel() {
        return parentModel;
    }

    /**
     * Reads homePositionId; setParentPositionId writes that same field.
     */
    public String getParentPositionId() {
        return homePositionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public Integer getPwdState() {
        return pwdState;
    }

    /**
     * 更新数据的时候用
     *
     * @return datakeys
     */
    public Set<String> getRefreshDataKeys() {
        return refreshDataKeys;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns null for a property that has never been set.
     */
    public String getStatusByPropName(String propName) {
        return deviceStatusMap.get(propName);
    }

    /** The property as a number; a missing or non-numeric value keeps current. */
    protected int parseStatus(String prop, int current) {
        try {
            return Integer.parseInt(getStatusByPropName(prop));
        } catch (NumberFormatException e) {
            return current;
        }
    }

    public Integer getType() {
        return type == null ? -1 : type;
    }

    /**
     * Keyed on did to agree with equals. A null did falls back to the identity hash.
     */
    @Override
    public int hashCode() {
        return did == null ? super.hashCode() : did.hashCode();
    }

    public boolean isLowPower() {
        return lowBatteryFlag != null && lowBatteryFlag == 1;
    }

    /**
     * The JSON property isOnline is derived from state rather than stored separately; setIsOnline
     * maps it back.
     */
    @JSONField(name = "isOnline")
    public boolean isOnline() {
        return state == 1;
    }

    /**
     * Replaces rather than merges: it clears first, so the seeded LQI id is dropped unless the
     * input contains it. Passing the input through a HashSet removes duplicates but does not keep
     * the incoming order. A null input leaves the list empty.
     */
    public void setAllPropList(List<String> propList) {
        this.propList.clear();
        if (propList != null) {
            this.propList.addAll(new HashSet<>(propList));
        }
    }

    public void setBindDate(String bindDate) {
        this.bindDate = bindDate;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setCategoryNames(String categoryNames) {
        this.categoryNames = categoryNames;
    }

    public void setChipVersion(String chipVersion) {
        this.chipVersion = chipVersion;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDataKeyMap(ConfigDataKeyMap<String, String> dataKeyMap) {
        this.dataKeyMap = dataKeyMap;
    }

    @JSONField(name = "subDeviceCount")
    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * A null is stored as 2.
     */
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

    /**
     * true stores 1 and false stores 0 in state.
     */
    @JSONField(name = "isOnline")
    public void setIsOnline(boolean isOnline) {
        this.state = isOnline ? 1 : 0;
    }

    /**
     * A null becomes "", so model is never null after this setter.
     */
    public void setModel(String model) {
        this.model = model == null ? "" : model;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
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

    public void setParentPositionId(String parentPositionId) {
        this.homePositionId = parentPositionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
        this.privacyAgreementUrl = privacyAgreementUrl;
    }

    public void setPwdState(Integer pwdState) {
        this.pwdState = pwdState;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * A null is stored as -1.
     */
    public void setType(Integer type) {
        if (type == null) {
            this.type = -1;
        } else {
            this.type = type;
        }
    }

    @Override
    public String toString() {
        return "BaseDeviceEntity{" +
                "did='" + did + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", originName='" + originName + '\'' +
                ", model='" + model + '\'' +
                ", state=" + state +
                ", parentDeviceId='" + parentDeviceId + '\'' +
                ", bindDate='" + bindDate + '\'' +
                ", bindTime='" + bindTime + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", chipVersion='" + chipVersion + '\'' +
                ", positionId='" + positionId + '\'' +
                ", homePositionId='" + homePositionId + '\'' +
                ", electricQuantity=" + electricQuantity +
                ", deviceCount='" + deviceCount + '\'' +
                ", createTime=" + createTime +
                ", lowBatteryFlag=" + lowBatteryFlag +
                ", type=" + type +
                ", devicetype=" + devicetype +
                ", pwdState=" + pwdState +
                ", zigbeeLevel=" + zigbeeLevel +
                ", propList=" + propList +
                ", deviceStatusMap=" + deviceStatusMap +
                ", deviceDatakeyDataMap=" + deviceDatakeyDataMap +
                ", parentDeviceName='" + parentDeviceName + '\'' +
                ", parentModel='" + parentModel + '\'' +
                ", positionName='" + positionName + '\'' +
                ", privacyAgreementUrl='" + privacyAgreementUrl + '\'' +
                '}';
    }

    /**
     * Copies the identity, name, parent, position, version, time and type fields from the other
     * entity. deviceStatusMap is merged with putAll, so keys present only here survive. Widget
     * data, propList, zigbeeLevel, electricQuantity, lowBatteryFlag, pwdState, categoryNames and
     * modelType keep their current values. A null argument is ignored.
     */
    public void updateFromEntity(BaseDeviceEntity baseDeviceEntity) {
        if (baseDeviceEntity != null) {
            this.did = baseDeviceEntity.getDid();
            this.deviceName = baseDeviceEntity.getDeviceName();
            this.originName = baseDeviceEntity.getOriginName();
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
     * Merges a flat JSON object into deviceStatusMap and turns each value into a string; for
     * example, {"device_lqi":87,"x":null} stores "87" and null. Keys missing from the payload keep
     * their old values, and deviceDatakeyDataMap is not touched.
     */
    public void updatePropFromJSONStr(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            Logs.e(" 别瞎搞。。没数据更新个篮子");
            return;
        }
        HashMap hashMap = JSON.parseObject(jsonStr, HashMap.class);
        for (Object key : hashMap.keySet()) {
            Object value = hashMap.get(key);
            deviceStatusMap.put(String.valueOf(key), value == null ? null : value.toString());
        }
        Logs.d("json:" + jsonStr, "deviceStatusMap:" + deviceStatusMap);
        // Only a non-empty, all-digit LQI updates zigbeeLevel: "87" sets 87, while "-5" or "abc"
        // is skipped. A digit string too large for an int throws inside the try and is swallowed,
        // which leaves the previous level.
        try {
            String lqi = deviceStatusMap.get(LQI_PROPERTY_ID);
            if (!TextUtils.isEmpty(lqi) && TextUtils.isDigitsOnly(lqi)) {
                zigbeeLevel = Integer.parseInt(lqi);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds both maps from a view-data payload. Because clearData runs first, any key absent
     * from this payload disappears. The payload's state sets the state field when it is numeric
     * and is recorded under DEVICE_OFFLINE_STATE in both maps; each data item then adds its
     * dataKey to both maps and to refreshDataKeys.
     */
    public void updatePropFromViewDataJSONStr(String json) {
        if (TextUtils.isEmpty(json)) {
            Logs.e(" 别瞎搞。。没数据更新个篮子");
            return;
        }

        JSONObject jsonObject = JSON.parseObject(json);
        // A payload that parses to null leaves everything untouched, because the clear happens
        // only after this check.
        if (jsonObject == null) {
            return;
        }
        clearData();
        String offLineStatus = jsonObject.getString("state");
        // A non-numeric state string leaves the int field unchanged but is still recorded below;
        // only a missing state skips the record.
        if (FormatUtils.INSTANCE.isNumeric(offLineStatus)) {
            this.state = Integer.parseInt(offLineStatus);
        }
        if (offLineStatus != null) {
            deviceStatusMap.put(DEVICE_OFFLINE_STATE, offLineStatus);
            deviceDatakeyDataMap.put(DEVICE_OFFLINE_STATE, new WidgetData(DEVICE_OFFLINE_STATE, offLineStatus));
            refreshDataKeys.add(DEVICE_OFFLINE_STATE);
        }

        JSONArray dataArray = jsonObject.getJSONArray("data");
        if (dataArray != null) {

            for (int i = 0; i < dataArray.size(); i++) {
                // Each item is stored twice: its value string goes into deviceStatusMap, and the
                // whole item is re-serialized and parsed as WidgetData, so the WidgetData receives
                // whichever of the item's fields it maps.
                JSONObject object = dataArray.getJSONObject(i);
                deviceStatusMap.put(object.getString("dataKey"), object.getString("value"));
                deviceDatakeyDataMap.put(object.getString("dataKey"), JSON.parseObject(object.toJSONString(), WidgetData.class));
                refreshDataKeys.add(object.getString("dataKey"));
            }
            // LQI is re-read only when the payload has a data array.
            try {
                String lqi = deviceStatusMap.get(LQI_PROPERTY_ID);
                if (!TextUtils.isEmpty(lqi) && TextUtils.isDigitsOnly(lqi)) {
                    zigbeeLevel = Integer.parseInt(lqi);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Works like updatePropFromViewDataJSONStr but fills only deviceDatakeyDataMap. After
     * clearData, deviceStatusMap stays empty, and refreshDataKeys and zigbeeLevel are not touched.
     */
    public void updateSettingValueFromViewDataJSONStr(String json) {
        if (TextUtils.isEmpty(json)) {
            Logs.e(" 别瞎搞。。没数据更新个篮子");
            return;
        }

        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject == null) {
            return;
        }
        clearData();
        // fastjson's getIntValue gives 0 when state is missing, so that case is recorded below as
        // "0".
        state = jsonObject.getIntValue("state");
        JSONArray dataArray = jsonObject.getJSONArray("data");
        deviceDatakeyDataMap.put(DEVICE_OFFLINE_STATE, new WidgetData(DEVICE_OFFLINE_STATE, state + ""));
        if (dataArray != null) {

            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                deviceDatakeyDataMap.put(object.getString("dataKey"), JSON.parseObject(object.toJSONString(), WidgetData.class));
            }

        }
    }

    /**
     * Updates one property in both maps. An existing WidgetData is changed in place, so anything
     * holding that object sees the new value, and its loading flag is cleared. A null or empty
     * prop is ignored, while a null value is stored as it is.
     */
    public void updateSingleDeviceProp(String prop, String value) {
        if (TextUtils.isEmpty(prop)) {
            return;
        }
        deviceStatusMap.put(prop, value);
        WidgetData currentData = deviceDatakeyDataMap.get(prop);
        if (currentData != null) {
            currentData.setValue(value);
            currentData.setLoading(false);
        } else {
            currentData = new WidgetData(prop, value);
            deviceDatakeyDataMap.put(prop, currentData);
        }
    }

    /**
     * Uses the did argument as the data key in both maps. An existing entry is updated in place
     * and its loading flag is cleared; otherwise changeData itself is stored.
     */
    public void updateSingleWidgetData(String did, WidgetData changeData) {
        if (changeData == null) {
            return;
        }
        WidgetData currentData = deviceDatakeyDataMap.get(did);
        deviceStatusMap.put(did, changeData.getValue());
        if (currentData != null) {
            currentData.setValue(changeData.getValue());
            currentData.setLoading(false);
        } else {
            deviceDatakeyDataMap.put(did, changeData);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven leading fields, then deviceStatusMap as a count followed by key/value pairs,
     * then the remaining fields; the Parcel constructor reads them in exactly this order. Fields
     * not written here come back at their constructor defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.did);
        dest.writeString(this.deviceName);
        dest.writeString(this.originName);
        dest.writeString(this.model);
        dest.writeInt(this.state);
        dest.writeString(this.parentDeviceId);
        dest.writeString(this.parentModel);
        dest.writeString(this.bindDate);
        dest.writeString(this.bindTime);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.chipVersion);
        dest.writeInt(deviceStatusMap.size());

        Set<Map.Entry<String, String>> entryList = deviceStatusMap.entrySet();
        for (Map.Entry<String, String> entry : entryList) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeLong(this.createTime);
        dest.writeString(this.positionId);
        dest.writeString(this.homePositionId);
        dest.writeInt(this.zigbeeLevel);
        // writeInt needs a primitive, so the nullable Integers are written with fallbacks: -1 for
        // type, 2 for devicetype and 0 for pwdState.
        dest.writeInt(this.type == null ? -1 : this.type);
        dest.writeInt(this.devicetype == null ? 2 : this.devicetype);
        dest.writeInt(this.pwdState == null ? 0 : this.pwdState);
        dest.writeString(this.privacyAgreementUrl);
        dest.writeInt(modelType);
    }

    @Ignore
    public BaseDeviceEntity(Parcel in) {
        this();
        this.did = in.readString();
        this.deviceName = in.readString();
        this.originName = in.readString();
        this.model = in.readString();
        this.state = in.readInt();
        this.parentDeviceId = in.readString();
        this.parentModel = in.readString();
        this.bindDate = in.readString();
        this.bindTime = in.readString();
        this.firmwareVersion = in.readString();
        this.chipVersion = in.readString();
        int size = in.readInt();
        deviceStatusMap = new ArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            deviceStatusMap.put(key, value);
        }
        this.createTime = in.readLong();
        this.positionId = in.readString();
        this.homePositionId = in.readString();
        this.zigbeeLevel = in.readInt();
        this.type = in.readInt();
        this.devicetype = in.readInt();
        this.pwdState = in.readInt();
        this.privacyAgreementUrl = in.readString();
        this.modelType = in.readInt();
    }

    /**
     * Parcelable factory that rebuilds entities through the Parcel constructor.
     */
    public static final Creator<BaseDeviceEntity> CREATOR = new Creator<BaseDeviceEntity>() {
        @Override
        public BaseDeviceEntity createFromParcel(Parcel source) {
            return new BaseDeviceEntity(source);
        }

        @Override
        public BaseDeviceEntity[] newArray(int size) {
            return new BaseDeviceEntity[size];
        }
    };
}
