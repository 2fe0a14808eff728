/*
 * Plain holder for one widget entry: a key, a value, a description and an icon, all starting as
 * empty strings, plus a fastjson JSONArray of values that starts as null. The getters and setters
 * only read and write the public fields, and toString prints all five.
 */
package com.drabevan.module.camera.lg.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;

/**
 * The androidx Keep annotation stops code shrinkers from removing or renaming this class or its
 * members.
 */
@Keep
public class WidgetData {
    public String dataKey = "";
    public String value = "";
    public String desc = "";
    public String icon = "";
    /**
     * Stays null until setValueList is called, so callers of getValueList must handle null.
     */
    public JSONArray valueList;

    public String getDataKey() {
        return dataKey;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }

    public JSONArray getValueList() {
        return valueList;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueList(JSONArray valueList) {
        this.valueList = valueList;
    }

    @Override
    public String toString() {
        return "WidgetData{" +
                "dataKey='" + dataKey + '\'' +
                ", value='" + value + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", valueList=" + valueList +
                '}';
    }
}
