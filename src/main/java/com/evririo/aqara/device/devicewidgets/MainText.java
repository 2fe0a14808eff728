/*
 * Holds a display text given as a "default" string plus an optional "value" template.
 * TextParseUtils turns it into shown text, with widget data or without.
 */
package com.evririo.aqara.device.devicewidgets;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import app.device.util2.TextParseUtils;

@Keep
public class MainText {

    @JSONField(name = "default")
    public String defaultX = "";
    public String value = "";
    public boolean isContainDefaultValue = false;

    public MainText() {
    }

    public String getDefaultX() {
        return defaultX;
    }

    public String getValue() {
        return value;
    }

    public String parseValue(int id, List<WidgetData> controlData) {
        //如果value字段不存在,用defalt字段代替
        if (TextUtils.isEmpty(value)) {
            // With no value, only the default is parsed, and controlData and id are not used.
            return TextParseUtils.parseText(defaultX);
        }
        // The parsed default is passed in as the fallback when value is resolved against
        // controlData under the given id.
        return TextParseUtils.parseWithWidgetData(id,value,TextParseUtils.parseText(defaultX),controlData);
    }

    public String parseValue() {
        if (TextUtils.isEmpty(value)) {
            return TextParseUtils.formatText(defaultX);
        }
        return TextParseUtils.formatText(value);

    }

    public void setDefaultX(String defaultX) {
        // Any call sets the flag, even with an empty string. UIElementV2.isContainDefault reads
        // this flag.
        isContainDefaultValue = true;
        this.defaultX = defaultX;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "MainText{" +
                "defaultX='" + defaultX + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
