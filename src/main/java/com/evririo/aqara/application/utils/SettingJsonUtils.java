package com.evririo.aqara.application.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.device.util2.TextParseUtils;

/**
 * Reads the value lists and texts of the device setting page's config elements. A value list
 * holds entries of {name, value}; names and descriptions may be language expressions.
 */
public class SettingJsonUtils {

    /**
     * The entry whose "value" is the given value; when none is, the entry at defaultIndex. An
     * empty JSONObject when the list has neither, so callers can read its fields.
     */
    public static JSONObject findItemByValue(JSONArray valueList, String value, int defaultIndex) {
        if (valueList != null) {
            for (int i = 0; i < valueList.size(); i++) {
                JSONObject item = valueList.getJSONObject(i);
                if (item != null && value != null && value.equals(item.getString("value"))) {
                    return item;
                }
            }
        }
        JSONObject item = getItem(valueList, defaultIndex, defaultIndex);
        return item != null ? item : new JSONObject();
    }

    /**
     * The entry at index; when the list has no such entry, the one at defaultIndex; null when the
     * list has neither.
     */
    public static JSONObject getItem(JSONArray valueList, int index, int defaultIndex) {
        if (valueList == null) {
            return null;
        }
        if (index >= 0 && index < valueList.size()) {
            return valueList.getJSONObject(index);
        }
        if (defaultIndex >= 0 && defaultIndex < valueList.size()) {
            return valueList.getJSONObject(defaultIndex);
        }
        return null;
    }

    /**
     * The text to show for a config text: a language expression becomes its language text.
     */
    public static String toDisplayText(String text) {
        return TextParseUtils.parseText(text);
    }

    /**
     * The text to show for a config description: every language expression in it is replaced.
     */
    public static String toDisplayDesc(String desc) {
        return TextParseUtils.parseTextPro(desc);
    }
}
