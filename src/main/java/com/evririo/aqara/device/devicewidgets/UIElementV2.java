/*
 * Typed form of a UI element: title, hint and desc arrive as MainText objects, the long press as a
 * LongPressAction and the next page as a NextPage, so no text has to be tested for JSON. Most
 * accessors return fields as stored. The MainText getters, getDefaultIcon and getRuleX add
 * fallbacks or conversion.
 */
package com.evririo.aqara.device.devicewidgets;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.settingWidget.bean.SettingRule;

import app.device.util2.JsonUtils;

@Keep
public class UIElementV2 {


    public String key = "";
    public String dataKey = "";
    public Icon icon = new Icon();
    /**
     * title, hint and desc are null when absent from the data, and their getters cover that case.
     */
    public MainText title;
    public MainText hint;
    public MainText desc;
    public String unit = "";
    public String value = "";
    public JSONArray valueList = new JSONArray();
    public String precision = "";
    public String maxValue = "";
    public String minValue = "";
    public String resolution = "";
    public String unitMultiple = "";
    /**
     * Starts as an empty NextPage, unlike UIElement where it starts null, so getNextPage is
     * non-null unless setNextPage was given null.
     */
    public NextPage nextPage = new NextPage();
    /**
     * Null by default. getLongPressAction returns it unchanged, so callers must check for null.
     */
    public LongPressAction longPressAction;

    public JSONObject rule;

    public String getDataKey() {
        return dataKey;
    }

    public String getDefaultIcon() {
        // An empty defaultVal falls back to staticVal, and null becomes "", the same rule as
        // UIElement.getDefaultIcon.
        String defaultIcon = icon.getDefaultVal();
        if (TextUtils.isEmpty(defaultIcon)) {
            defaultIcon = icon.getStaticVal();
        }
        return defaultIcon == null ? "" : defaultIcon;
    }

    public MainText getDesc() {
        // A missing desc yields a new empty MainText that is not stored, so edits to it are lost;
        // use setDesc to keep a value. getHint and getTitle behave the same way.
        return desc == null ? new MainText() : desc;
    }

    public MainText getHint() {
        return hint == null ? new MainText() : hint;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public LongPressAction getLongPressAction() {
        return longPressAction;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public NextPage getNextPage() {
        return nextPage;
    }

    public String getPrecision() {
        return precision;
    }

    public String getResolution() {
        return resolution;
    }

    public JSONObject getRule() {
        return rule;
    }

    public SettingRule getRuleX() {
        // Round-trips rule through its JSON text, so each call builds a new SettingRule; a null
        // rule gives null.
        if (rule == null) {
            return null;
        } else {
            return JsonUtils.parseObject(rule.toJSONString(),SettingRule.class);
        }
    }

    public MainText getTitle() {
        return title == null ? new MainText() : title;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitMultiple() {
        return unitMultiple;
    }

    public String getValue() {
        return value;
    }

    public JSONArray getValueList() {
        return valueList;
    }

    public boolean isContainDefault(MainText data) {
        // Reports whether MainText.setDefaultX was ever called on data, even with an empty string.
        // data must not be null, and the empty MainText from the getters' fallback reports false.
        return data.isContainDefaultValue;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDesc(MainText desc) {
        this.desc = desc;
    }

    public void setHint(MainText hint) {
        this.hint = hint;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLongPressAction(LongPressAction longPressAction) {
        this.longPressAction = longPressAction;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setNextPage(NextPage nextPage) {
        this.nextPage = nextPage;
    }


    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRule(JSONObject rule) {
        this.rule = rule;
    }

    public void setTitle(MainText title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitMultiple(String unitMultiple) {
        this.unitMultiple = unitMultiple;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueList(JSONArray valueList) {
        this.valueList = valueList;
    }

    @Override
    public String toString() {
        // Covers every field; the MainText, NextPage and LongPressAction parts are printed by
        // their own toString.
        return "UIElementV2{" +
                "key='" + key + '\'' +
                ", dataKey='" + dataKey + '\'' +
                ", icon=" + icon +
                ", title=" + title +
                ", hint=" + hint +
                ", desc=" + desc +
                ", unit='" + unit + '\'' +
                ", value='" + value + '\'' +
                ", valueList=" + valueList +
                ", precision='" + precision + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", minValue='" + minValue + '\'' +
                ", resolution='" + resolution + '\'' +
                ", unitMultiple='" + unitMultiple + '\'' +
                ", nextPage=" + nextPage +
                ", longPressAction=" + longPressAction +
                ", rule=" + rule +
                '}';
    }
}
