/*
 * Flat bag of page settings decoded from a NextPage params string by NextPage.getParams: texts,
 * value limits, attribute names and JSON arrays. Every field is public with plain accessors, and
 * no method checks or converts values. Limits and interval are kept as text, so whoever reads them
 * has to parse them.
 */
package com.evririo.aqara.device.devicewidgets;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class NextPageParams {

    /**
     * title, desc and icon have no initializer, so they are null when the JSON leaves them out.
     */
    public String title;

    public String desc;

    public String icon;


    /**
     * configIds, regular, minValue, maxValue and defaultVal start as empty strings. A missing key
     * therefore reads as "" rather than null, unlike the fields around them.
     */
    public String  configIds = "";
    public String types;
    /**
     * nDataKey and the dataKey field further down are separate fields, each set and read on its
     * own.
     */
    public String  nDataKey;
    public String  regular = "";
    public String  minValue = "";
    public String  maxValue = "";
    /**
     * Bound to the JSON key "default", which is a Java keyword and cannot be a field name.
     */
    @JSONField(name = "default")
    public String defaultVal = "";


    public String type;
    /**
     * attrs stays null when absent, while valueList starts as an empty JSONArray. Code reading
     * attrs has to check for null.
     */
    public JSONArray attrs;

    public String  interval;
    /**
     * Starts empty, so getValueList returns a non-null array unless setValueList was given null.
     */
    public JSONArray valueList = new JSONArray();
    public String options;



    public String hint;
    /**
     * Kept as a string rather than a boolean, so its text decides how a reader treats it.
     */
    public String showLoading;

    public String category;
    public String channel;
    public String attrTemp;
    public String attrLevel;
    public String attrColor;
    public String colorType;


    public String data;

    /**
     * curtainType and attrCurtainScene have no accessors; only direct field access or JSON binding
     * fills them.
     */
    public String curtainType;
    public String attrCurtainScene;
    public String dataKey;

    public String getAttrColor() {
        return attrColor;
    }

    public String getAttrLevel() {
        return attrLevel;
    }

    public String getAttrTemp() {
        return attrTemp;
    }

    public JSONArray getAttrs() {
        return attrs;
    }

    public String getCategory() {
        return category;
    }

    public String getChannel() {
        return channel;
    }

    public String getColorType() {
        return colorType;
    }

    public String getConfigIds() {
        return configIds;
    }

    public String getData() {
        return data;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public String getDesc() {
        return desc;
    }

    public String getHint() {
        return hint;
    }

    public String getIcon() {
        return icon;
    }

    public String getInterval() {
        return interval;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getOptions() {
        return options;
    }

    public String getRegular() {
        return regular;
    }

    public String getShowLoading() {
        return showLoading;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypes() {
        return types;
    }

    public JSONArray getValueList() {
        return valueList;
    }

    public String getnDataKey() {
        return nDataKey;
    }

    public void setAttrColor(String attrColor) {
        this.attrColor = attrColor;
    }

    public void setAttrLevel(String attrLevel) {
        this.attrLevel = attrLevel;
    }

    public void setAttrTemp(String attrTemp) {
        this.attrTemp = attrTemp;
    }

    public void setAttrs(JSONArray attrs) {
        this.attrs = attrs;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setConfigIds(String configIds) {
        this.configIds = configIds;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public void setShowLoading(String showLoading) {
        this.showLoading = showLoading;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setValueList(JSONArray valueList) {
        this.valueList = valueList;
    }

    public void setnDataKey(String nDataKey) {
        this.nDataKey = nDataKey;
    }

    /**
     * Lists title through colorType only. interval, valueList, hint, showLoading, data,
     * curtainType, attrCurtainScene and dataKey do not appear, so logs built from it will not show
     * them.
     */
    @Override
    public String toString() {
        return "NextPageParams{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", configIds='" + configIds + '\'' +
                ", types='" + types + '\'' +
                ", nDataKey='" + nDataKey + '\'' +
                ", regular='" + regular + '\'' +
                ", minValue='" + minValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", defaultVal='" + defaultVal + '\'' +
                ", type='" + type + '\'' +
                ", attrs=" + attrs +
                ", options='" + options + '\'' +
                ", category='" + category + '\'' +
                ", channel='" + channel + '\'' +
                ", attrTemp='" + attrTemp + '\'' +
                ", attrLevel='" + attrLevel + '\'' +
                ", attrColor='" + attrColor + '\'' +
                ", colorType='" + colorType + '\'' +
                '}';
    }
}
