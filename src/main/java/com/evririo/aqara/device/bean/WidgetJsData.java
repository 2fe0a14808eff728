/*
 * Holds widget values in a shape handed to Rhino scripts: plain strings plus a Rhino NativeArray
 * for the value list. getWidgetJsData copies the fields from a WidgetData and converts its value
 * list with JsonUtils.toNativeArray. fastjson maps the JSON key "isDisabled" onto isDisable, and
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.evririo.aqara.device.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import app.device.util2.JsonUtils;

import org.mozilla.javascript.NativeArray;

@Keep
public class WidgetJsData {

    /**
     * The "" defaults last only for the constructors; getWidgetJsData overwrites every field with
     * whatever WidgetData returns, null included.
     */
    public String dataKey = "";

    public String value = "";

    public String desc = "";

    public String icon = "";

    @JSONField(name = "isDisabled")
    public String isDisable = "";
    //数组对象
    public NativeArray valueList;

    public WidgetJsData() {
    }

    /**
     * widgetData is dereferenced straight away, so it must not be null. desc and icon are read as
     * fields, while the other values come through getters.
     */
    public static WidgetJsData getWidgetJsData(WidgetData widgetData) {
        WidgetJsData widgetJsData = new WidgetJsData();
        widgetJsData.dataKey = widgetData.getDataKey();
        widgetJsData.value = widgetData.getValue();
        widgetJsData.desc = widgetData.desc;
        widgetJsData.icon = widgetData.icon;
        widgetJsData.isDisable = widgetData.getIsDisable();
        widgetJsData.valueList = JsonUtils.toNativeArray(widgetData.getValueList());
        return widgetJsData;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getIsDisable() {
        return isDisable;
    }

    public String getValue() {
        return value;
    }

    public NativeArray getValueList() {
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

    public void setIsDisable(String isDisable) {
        this.isDisable = isDisable;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueList(NativeArray valueList) {
        this.valueList = valueList;
    }

    /**
     * Only the key and value are set; desc, icon and isDisable keep "" and valueList stays null.
     */
    public WidgetJsData(String dataKey, String value) {
        this.dataKey = dataKey;
        this.value = value;

    }

    /**
     * valueList is printed through NativeArray's own toString, and prints "null" when unset.
     */
    @Override
    public String toString() {
        return "WidgetJsData{" +
                "dataKey='" + dataKey + '\'' +
                ", value='" + value + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", isDisable='" + isDisable + '\'' +
                ", valueList=" + valueList +
                '}';
    }
}
