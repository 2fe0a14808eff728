/*
 * Describes one element of a setting screen as parsed from configuration: its texts, icon, value
 * limits, navigation target and rule. The title, hint and desc texts are SettingUITextContent
 * objects, and their setters accept either a JSON object or plain text. Each text is tagged with a
 * main text type (1 title, 2 desc, 3 hint), which is used when its placeholders are filled.
 * Incoming WidgetData reaches the element through updateTextContent, which regenerates at most one
 * text. It also reaches it through judgeHideElement and judgeDisableElement, which defer to the
 * SettingRule.
 */
package com.evririo.aqara.device.settingWidget.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.device.devicewidgets.Icon;
import com.evririo.aqara.device.devicewidgets.NextPage;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.List;

import app.device.util2.JsonUtils;

@Keep
public class SettingUIElement {
    /**
     * May be null; the judge methods then report the element as neither hidden nor disabled.
     */
    public SettingRule rule;


    public String key = "";
    public Icon icon = new Icon();
    /**
     * 辅助文字
     */
    public SettingUITextContent hint = new SettingUITextContent();
    /**
     * 描述
     */
    public SettingUITextContent desc = new SettingUITextContent();
    public String unit = "";
    public String value = "";

    public SettingUITextContent title = new SettingUITextContent();
    /**
     * Entries with "value" and "name" fields; SettingUITextContent uses them to show the name
     * matching the value of this element's own dataKey instead of the raw code.
     */
    public JSONArray valueList = new JSONArray();
    public String precision = "";
    public String isDisable = "";
    public String maxValue = "";
    public String minValue = "";
    public String defaultValue = "";

    public String resolution = "";
    public String unitMultiple = "";
    /**
     * Null means no next page; the next-page getters then return empty text, or "0" for auth.
     */
    public NextPage nextPage = null;
    public String longPressAction = "";
    public String dataKey = "";

    public String getDataKey() {
        return dataKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public SettingUITextContent getDesc() {
        return desc;
    }

    public String getDescDefault() {
        return desc.getDefault();
    }

    /**
     * An empty or null template means no placeholders were given, so the default content is shown;
     * otherwise the last generated value is returned without regenerating it.
     */
    public String getDescValue() {
        if (desc.getValue() == null || desc.getValue().isEmpty()) {
            return desc.getDefault();
        } else {
            return desc.getRealValue();
        }

    }

    public SettingUITextContent getHint() {
        return hint;
    }

    public String getHintDefault() {
        return hint.getDefault();
    }

    public String getHintValue() {
        if (hint.getValue() == null || hint.getValue().isEmpty()) {
            return hint.getDefault();
        } else {
            return hint.getRealValue();
        }
    }

    public Icon getIcon() {
        return icon;
    }

    public String getIsDisable() {
        return isDisable;
    }

    public String getKey() {
        return key;
    }

    public String getLongPressAction() {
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

    public String getNextPageAction() {
        if (nextPage == null) {
            return "";
        }
        return nextPage.getAction();
    }

    public String getNextPageAuth() {
        if (nextPage == null) {
            return "0";
        }
        return nextPage.getAuth();
    }

    /**
     * Serialises the whole next-page object to JSON text so it can be passed on as one string.
     */
    public String getNextPageStr() {
        if (nextPage == null) {
            return "";
        }
        return JSON.toJSONString(nextPage);
    }

    public String getNextRnPage() {
        if (nextPage == null) {
            return "";
        }
        return nextPage.getRNEntrance();
    }

    public String getPrecision() {
        return precision;
    }

    /**
     * Regenerates the text without new data, so it is built only from values cached earlier; the
     * element is passed so that its valueList can map its own data value to a name.
     */
    public String getRealDesc() {
        return desc.generateRealValue((WidgetData) null, this);
    }

    public String getRealHint() {
        return hint.generateRealValue((WidgetData) null, this);
    }

    public String getRealTitle() {
        return title.generateRealValue((WidgetData) null, this);
    }

    public String getResolution() {
        return resolution;
    }

    public SettingRule getRule() {
        return rule;
    }

    public SettingUITextContent getTitle() {
        return title;
    }

    public String getTitleDefault() {
        return title.getDefault();
    }

    public String getTitleValue() {
        if (title.getValue() == null || title.getValue().isEmpty()) {
            return title.getDefault();
        } else {
            return title.getRealValue();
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

    @Deprecated
    public Boolean goLoadingPage() {
        if (nextPage == null) {
            return false;
        }
        return "loading".equals(nextPage.getActive()) ||
                nextPage.getAction().endsWith("loading");
    }

    public boolean judgeDisableElement(WidgetData data) {
        if (rule == null) return false;
        return rule.isDisable(data);
    }

    public boolean judgeHideElement(WidgetData data) {
        if (rule == null) return false;
        return rule.isHide(data);
    }


    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }


    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * A JSON object literal is parsed into a full text content with its default and value, and any
     * other string becomes the template of a fresh content. The type is set afterwards so that it
     * applies in both branches and replaces any type carried in the JSON.
     */
    public void setDesc(String desc) {
        if (JsonUtils.isObjectLiteral(desc)) {
            this.desc = JsonUtils.parseObject(desc, SettingUITextContent.class);
        } else {
            this.desc = new SettingUITextContent();
            this.desc.setValue(desc);
        }
        this.desc.setMainTextType(2);
    }

    public void setHint(String hint) {
        if (JsonUtils.isObjectLiteral(hint)) {
            this.hint = JsonUtils.parseObject(hint, SettingUITextContent.class);
        } else {
            this.hint = new SettingUITextContent();
            this.hint.setValue(hint);
        }
        this.hint.setMainTextType(3);
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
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

    /**
     * Plain text becomes the action of a new NextPage, while a JSON object literal is parsed into
     * all of its fields.
     */
    public void setNextPage(String nextPage) {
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

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRule(SettingRule rule) {
        this.rule = rule;
    }

    public void setTitle(String title) {
        if (JsonUtils.isObjectLiteral(title)) {
            this.title = JsonUtils.parseObject(title, SettingUITextContent.class);
        } else {
            this.title = new SettingUITextContent();
            this.title.setValue(title);
        }
        this.title.setMainTextType(1);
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
        return "UIElement{" +
                "key='" + key + '\'' +
                ", icon=" + icon +
                ", desc='" + desc.value + '\'' +
                ", unit='" + unit + '\'' +
                ", value='" + value + '\'' +
                ", valueList=" + valueList +
                ", precision='" + precision + '\'' +
                ", isDisable='" + isDisable + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", minValue='" + minValue + '\'' +
                ", resolution='" + resolution + '\'' +
                ", unitMultiple='" + unitMultiple + '\'' +
                ", nextPage='" + nextPage + '\'' +
                ", longPressAction='" + longPressAction + '\'' +
                ", dataKey='" + dataKey + '\'' +
                '}';
    }

    /**
     * Checks desc, then hint, then title, and regenerates only the first text whose placeholders
     * name this key. A key used by two texts therefore updates only the first of them in this
     * order.
     */
    public boolean updateTextContent(WidgetData data) {
        if (data == null) return false;
        if (desc.containsDataKey(data.getDataKey())) {
            desc.generateRealValue(data, this);
            return true;
        }
        if (hint.containsDataKey(data.getDataKey())) {
            hint.generateRealValue(data, this);
            return true;
        }
        if (title.containsDataKey(data.getDataKey())) {
            title.generateRealValue(data, this);
            return true;
        }
        return false;
    }

    /**
     * Follows the same order as the single-data form: only the first text containing any of the
     * keys is regenerated, and it receives the whole list.
     */
    public boolean updateTextContent(List<WidgetData> data) {
        if (data == null || data.isEmpty()) return false;
        if (desc.containsDataKey(data)) {
            desc.generateRealValue(data, this);
            return true;
        }
        if (hint.containsDataKey(data)) {
            hint.generateRealValue(data, this);
            return true;
        }
        if (title.containsDataKey(data)) {
            title.generateRealValue(data, this);
            return true;
        }
        return false;
    }


}
