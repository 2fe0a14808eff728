package com.evririo.aqara.device.devicewidgets;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;

/**
 * The current value of one data key of a device, as the view-data payload gives it
 * ({dataKey, value, time}); loading stays true while a change sent for it waits for its reply.
 * An entry may also carry display texts of its own (title, desc, hint, icon, subTitle, by the
 * text index 1 to 5 the widgets use), a value formatted for display (newValue), and, for next-page
 * entries, the key and action of the page.
 */
@Keep
public class WidgetData {
    public String dataKey = "";
    public String value = "";
    public long time;
    public boolean loading;

    public String title = "";
    public String desc = "";
    public String hint = "";
    public String icon = "";
    public String subTitle = "";

    /**
     * The value after the element's unit multiple and precision; set only when isContainsNewValue.
     */
    public String newValue = "";
    public boolean isContainsNewValue = false;

    /**
     * The value list this entry carries (entries of {name, value, icon}).
     */
    public JSONArray valueList;

    /**
     * The display text of each value (a group's device list: status code to its label).
     */
    public java.util.HashMap<String, String> valueMap;

    public String unit = "";
    /**
     * The range of the value (text, as the config gives it; parsed by the widgets that step it).
     */
    public String maxValue = "";
    public String minValue = "";

    /**
     * The mapping of the value's text, as a BLE device's page script returns it with the value.
     */
    public String mtsStrMapping;

    /**
     * The name of the value-list entry the value matched, shown when showName is set.
     */
    public String name = "";
    public boolean showName = false;

    /**
     * "1" when the device reports the data's control disabled; empty when it says nothing.
     */
    public String isDisable = "";

    public String key = "";
    public String action = "";
    public String RNEntrance = "";
    /**
     * Where a pushed value came from (the push's source).
     */
    public String source = "";
    /**
     * Whether the value came from a device push rather than a query.
     */
    public boolean isFromPusher = false;
    /**
     * Whether the value came from the device page's script (merged by WidgetDataMerger) rather
     * than from the app's own query.
     */
    public boolean fromJs = false;

    public WidgetData() {
    }

    public WidgetData(String dataKey, String value) {
        this.dataKey = dataKey;
        this.value = value;
    }

    public WidgetData(String dataKey, String value, long time) {
        this.dataKey = dataKey;
        this.value = value;
        this.time = time;
    }

    /**
     * A value pushed by the device: its time and where it came from.
     */
    public WidgetData(String dataKey, String value, long time, String source) {
        this(dataKey, value, time);
        this.source = source;
    }

    /**
     * The time of the push (or query) that carried the value.
     */
    public long getPushTimeStamp() {
        return time;
    }

    public String getDataKey() {
        return dataKey;
    }

    public JSONArray getValueList() {
        return valueList;
    }

    public java.util.HashMap<String, String> getValueMap() {
        return valueMap;
    }

    public String getKey() {
        return key;
    }

    public String getAction() {
        return action;
    }

    public String getRNEntrance() {
        return RNEntrance;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public String getIsDisable() {
        return isDisable;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMtsStrMapping() {
        return mtsStrMapping;
    }

    public void setMtsStrMapping(String mtsStrMapping) {
        this.mtsStrMapping = mtsStrMapping;
    }

    public void setFromJs(boolean fromJs) {
        this.fromJs = fromJs;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Whether the data's setting was sent and still waits for the device to take it (the row
     * shows it as being configured).
     */
    public boolean stateIsConfiging() {
        return loading;
    }

    public void setContainsNewValue(boolean containsNewValue) {
        this.isContainsNewValue = containsNewValue;
    }

    /**
     * The text this entry carries for a text index (1 title, 2 desc, 3 hint, 4 icon, 5 subTitle);
     * null for any other index.
     */
    public String findTextValue(int index) {
        switch (index) {
            case 1:
                return title;
            case 2:
                return desc;
            case 3:
                return hint;
            case 4:
                return icon;
            case 5:
                return subTitle;
            default:
                return null;
        }
    }

    public boolean containsTextValue(int index) {
        return !TextUtils.isEmpty(findTextValue(index));
    }

    /**
     * Takes the newer report of the same data key: its value and time, and each display text it
     * carries.
     */
    public void updateByJsData(WidgetData data) {
        if (data == null) {
            return;
        }
        value = data.value;
        time = data.time;
        if (!TextUtils.isEmpty(data.title)) title = data.title;
        if (!TextUtils.isEmpty(data.desc)) desc = data.desc;
        if (!TextUtils.isEmpty(data.hint)) hint = data.hint;
        if (!TextUtils.isEmpty(data.icon)) icon = data.icon;
        if (!TextUtils.isEmpty(data.subTitle)) subTitle = data.subTitle;
    }
}
