/*
 * Describes one UI element of a device widget and resolves its display texts. title, desc, hint
 * and subTitle may each hold plain text or a JSON object with "default" and "value" keys; each
 * getter tests the string with isJSONObject, then parses it through MainText or passes it to
 * TextParseUtils.parseText. Once a setRaw* setter sets a text, its plain setter is ignored.
 * nextPage and longPressAction accept a bare action string or a JSON object, and rule becomes a
 * SettingRule on demand to decide whether the element is disabled.
 */
package com.evririo.aqara.device.devicewidgets;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.evririo.aqara.device.settingWidget.bean.SettingRule;

import java.util.List;

import app.device.util2.JsonUtils;
import app.device.util2.TextParseUtils;

@Keep
public class UIElement {

    public String key = "";

    public Icon icon = new Icon();

    public String desc = "";

    public String unit = "";

    /**
     * A non-null rawDesc locks desc: setDesc then does nothing. rawHint, rawTitle and rawSubTitle
     * lock their own texts the same way.
     */
    public String rawDesc;

    public String value = "";

    public String title = "";

    public String rawTitle;

    public JSONArray valueList  = new JSONArray();

    public String precision = "";

    @JSONField(name = "isDisabled")
    @SerializedName("isDisabled")
    public String isDisable = "";  //是否禁用

    @JSONField(name = "hideViewValue")
    @SerializedName("hideViewValue")
    public String hiddenViewValue = "";

    public String maxValue = "";
    public String minValue = "";
    @Deprecated
    public String resolution = "";
    public String unitMultiple = "";
    /**
     * Stays null until setNextPage runs. Until then getNextPageAction returns null and
     * getNextPageAuth returns "0".
     */
    public NextPage nextPage = null;
    /**
     * Holds either a bare action name or JSON text for a NextPage; the getters tell the two apart
     * with isJSONObject.
     */
    public String longPressAction = "";
    public String dataKey = "";
    public String iconHighlight = "";

    public String hint = "";

    public String rawHint;

    public String subTitle;

    public String rawSubTitle;

    /**
     * Raw rule JSON. getRuleX converts it into a SettingRule each time it is read.
     */
    public JSONObject rule;

    public SettingRule settingRule;

    public UIElement() {
    }

    public String getDataKey() {
        return dataKey;
    }

    /**
     * JSON text yields its "default" entry through parseMainTextDefault; plain text is run through
     * TextParseUtils.parseText.
     */
    public String getDefaultDesc() {
        if (isJSONObject(desc)) {
            return parseMainTextDefault(desc);
        } else {
            return TextParseUtils.parseText(desc);
        }
    }

    public String getDefaultHint() {
        if (isJSONObject(hint)) {
            return parseMainTextDefault(hint);
        } else {
            return TextParseUtils.parseText(hint);
        }
    }

    /**
     * An empty defaultVal falls back to staticVal, and a null result becomes "", so this never
     * returns null.
     */
    public String getDefaultIcon() {
        String defaultIcon = icon.getDefaultVal();
        if (TextUtils.isEmpty(defaultIcon)) {
            defaultIcon = icon.getStaticVal();
        }
        return defaultIcon == null ? "" : defaultIcon;
    }

    public String getDefaultSubTitle() {
        if (isJSONObject(subTitle)) {
            return parseMainTextDefault(subTitle);
        } else {
            return TextParseUtils.parseText(subTitle);
        }
    }

    public String getDefaultTitle() {
        if (isJSONObject(title)) {
            return parseMainTextDefault(title);
        } else {
            return TextParseUtils.parseText(title);
        }
    }

    @SuppressLint("WrongConstant")
    public String getDesc(List<WidgetData> controlData) {
        if (isJSONObject(desc)) {
            // Passes id 2 and controlData to MainText.parseValue; getTitle uses 1 and getHint 3 on
            // the same path. Text that fails to bind as MainText gives "".
            return parseMainText(2,desc,controlData);
        } else {
            return TextParseUtils.parseText(desc);
        }
    }

    public String getDesc() {
        if (isJSONObject(desc)) {
            // Without widget data, the JSON form goes through MainText.parseValue(), which formats
            // value, or default when value is empty.
            return parseMainText(desc);
        } else {
            return TextParseUtils.parseText(desc);
        }
    }

    public String getHiddenViewValue() {
        return hiddenViewValue;
    }

    @SuppressLint("WrongConstant")
    public String getHint(List<WidgetData> controlData) {
        if (isJSONObject(hint)) {
            return parseMainText(3,hint,controlData);
        } else {
            return TextParseUtils.parseText(hint);
        }
    }

    public String getHint() {
        if (isJSONObject(hint)) {
            return parseMainText(hint);
        } else {
            return TextParseUtils.parseText(hint);
        }
    }

    public Icon getIcon() {
        return icon;
    }

    public String getIconHighlight() {
        return iconHighlight;
    }

    public String getIsDisable() {
        return isDisable;
    }

    public String getKey() {
        return key;
    }

    public String getLongPressAction() {

        // The JSON form is parsed into a NextPage on every call and only its action is returned; a
        // null parse result gives "". Plain text comes back unchanged, so "toggle" stays "toggle".
        if (isJSONObject(longPressAction)) {
            NextPage nextPage = JsonUtils.parseObject(longPressAction, NextPage.class);
            return nextPage == null ? "" : nextPage.getAction();
        } else {
            return longPressAction;
        }

    }

    /**
     * For non-JSON input there are no params, so it returns "".
     */
    public String getLongPressParams() {
        if (isJSONObject(longPressAction)) {
            NextPage nextPage = JsonUtils.parseObject(longPressAction, NextPage.class);
            return nextPage == null ? "" : nextPage.getParamsStr();
        } else {
            return "";
        }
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

    public String getNextPageAction() {
        if (nextPage == null) {
            // Returns null rather than "" when no NextPage is set, so callers must handle null.
            return null;
        } else {
            return nextPage.getAction();
        }
    }

    public String getNextPageAuth() {
        if (nextPage == null) {
            return "0";
        } else {
            return nextPage.getAuth();
        }
    }

    public String getPrecision() {
        return precision;
    }

    public String getRawDesc() {
        // Returns the desc field as stored, with no JSON parsing, not the rawDesc field.
        return desc;
    }

    public String getRawHint() {
        return hint;
    }

    public String getRawSubTitle() {
        return subTitle;
    }

    public String getRawTitle() {
        return title;
    }

    public String getResolution() {
        return resolution;
    }

    public JSONObject getRule() {
        return rule;
    }

    public SettingRule getRuleX() {
        if (rule == null) {
            return null;
        } else {
            // Round-trips rule through its JSON text, so every call builds a fresh SettingRule and
            // changes to it are not kept.
            return JsonUtils.parseObject(rule.toJSONString(),SettingRule.class);
        }
    }

    public String getSubTitle() {
        if (isJSONObject(subTitle)) {
            return parseMainText(subTitle);
        } else {
            return TextParseUtils.parseText(subTitle);
        }
    }

    @SuppressLint("WrongConstant")
    public String getTitle(List<WidgetData> controlData) {
        if (isJSONObject(title)) {
            return parseMainText(1,title,controlData);
        } else {

            return TextParseUtils.parseText(title);
        }
    }

    public String getTitle() {
        if (isJSONObject(title)) {
            return parseMainText(title);
        } else {
            return TextParseUtils.parseText(title);
        }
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

    public boolean isContainDefault(String  data) {
        // True only when data parses as a JSON object that has a "default" key; any parse error
        // gives false.
        try {
           JSONObject o = JSON.parseObject(data);
            return  o.containsKey("default");
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isJSONObject(String data) {
        // Decides only by whether fastjson's parseObject throws. Plain words such as "Light" fail
        // to parse and take the plain-text path in the getters.
        try {
            JSON.parseObject(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isUiElementDisabled() {
        // No rule means enabled; otherwise SettingRule.isVDisable decides. The overload below asks
        // SettingRule.isDisable with the current widget data instead.
        SettingRule settingRule = getRuleX();
        if (settingRule != null) {
            return settingRule.isVDisable();
        }
        return false;
    }

    public boolean isUiElementDisabled(List<WidgetData> controlData) {
        SettingRule settingRule = getRuleX();
        if (settingRule != null) {
            return settingRule.isDisable(controlData);
        }
        return false;
    }

    public String parseHint() {
        // Returns the "default" entry of hint, run through TextParseUtils.parseText; on any
        // failure the raw hint is returned. parseTitle does the same for title.
        try {
            JSONObject object = JSON.parseObject(hint);
            return  TextParseUtils.parseText(object.getString("default"));
        }catch (Exception e){
            return hint;
        }
    }

    public String parseMainText(String data) {
        // Any parse or formatting failure yields "" instead of an exception.
        try {
            MainText mainText = JSON.parseObject(data, MainText.class);
            return  mainText.parseValue();
        } catch (Exception e) {
            return "";
        }
    }

    private String parseMainText(int id, String data,List<WidgetData> controlData) {
        try {
            MainText mainText = JSON.parseObject(data, MainText.class);
            return  mainText.parseValue(id, controlData);
        } catch (Exception e) {
            return "";
        }
    }

    public String parseMainTextDefault(String data)
    {
        try {
            MainText mainText = JSON.parseObject(data, MainText.class);
            // A non-empty "default" is returned as is, without parseText. Otherwise the formatted
            // value is used, unless it still contains "${", which gives "". So
            // {"default":"Off","value":"${x}"} gives "Off", and {"value":"${x}"} gives "" when
            // formatting leaves the placeholder.
            if (!mainText.getDefaultX().isEmpty()) {
                return mainText.getDefaultX();
            } else {
                if (mainText.parseValue().contains("${")) {
                    return "";
                }
                return  mainText.parseValue();
            }
        } catch (Exception e) {
            return "";
        }
    }

    public String parseTitle() {
        try {
            JSONObject object = JSON.parseObject(title);
            return  TextParseUtils.parseText(object.getString("default"));
        }catch (Exception e){
            return title;
        }
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDesc(String desc) {

        // Ignored once setRawDesc has given rawDesc a non-null value.
        if (rawDesc == null) {
            this.desc = desc;
        }

    }

    public void setHiddenViewValue(String hiddenViewValue) {
        this.hiddenViewValue = hiddenViewValue;
    }

    public void setHint(String hint) {
        if (rawHint == null) {
            this.hint = hint;
        }
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setIconHighlight(String iconHighlight) {
        this.iconHighlight = iconHighlight;
    }

    public void setIsDisable(String isDisable) {
        this.isDisable = isDisable;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLongPressAction(String longPressAction) {
        this.longPressAction = longPressAction;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setNextPage(String nextPage) {
        // A JSON object literal is parsed into a NextPage. Any other string becomes a new NextPage
        // whose action is that string, so "openDetail" yields action "openDetail" with auth "0".
        if (JsonUtils.isObjectLiteral(nextPage)) {
            this.nextPage = JsonUtils.parseObject(nextPage, NextPage.class);
        } else {
            this.nextPage = new NextPage();
            this.nextPage.setAction(nextPage);
        }
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public void setRawDesc(String rawDesc) {
        this.rawDesc = rawDesc;
        // Also sets desc, and from then on setDesc is ignored, so the raw text wins over later
        // plain values.
        this.desc = rawDesc;
    }

    public void setRawHint(String rawHint) {
        this.rawHint = rawHint;
        this.hint = rawHint;
    }

    public void setRawSubTitle(String rawSubTitle) {
        this.rawSubTitle = rawSubTitle;
        this.subTitle = rawSubTitle;
    }

    public void setRawTitle(String rawTitle) {
        this.rawTitle = rawTitle;
        this.title = rawTitle;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRule(JSONObject rule) {
        this.rule = rule;
    }

    public void setSubTitle(String subTitle) {
        if (rawSubTitle == null) {
            this.subTitle = subTitle;
        }
    }

    public void setTitle(String title) {
        // Ignored once setRawTitle has given rawTitle a non-null value.
        if (rawTitle == null) {
            this.title = title;
        }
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
        // Leaves out title, hint, subTitle, the raw fields, iconHighlight and rule.
        return "UIElement{" +
                "key='" + key + '\'' +
                ", icon=" + icon +
                ", desc='" + desc + '\'' +
                ", unit='" + unit + '\'' +
                ", value='" + value + '\'' +
                ", valueList=" + valueList +
                ", precision='" + precision + '\'' +
                ", isDisable='" + isDisable + '\'' +
                ", hiddenViewValue='" + hiddenViewValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", minValue='" + minValue + '\'' +
                ", resolution='" + resolution + '\'' +
                ", unitMultiple='" + unitMultiple + '\'' +
                ", nextPage='" + nextPage + '\'' +
                ", longPressAction='" + longPressAction + '\'' +
                ", dataKey='" + dataKey + '\'' +
                '}';
    }
}
