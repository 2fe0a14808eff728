/*
 * Holds one text of a setting element as a template with ${...} placeholders, a default text and
 * the latest filled-in result. setValue stores the template, records its placeholder keys and
 * resets cached data. generateRealValue then merges new WidgetData into realValueMap, maps coded
 * values to names through value lists, and fills the template through TextParseUtils according to
 * mainTextType. When a result still contains a "${" or "T{" marker, the default text replaces it.
 */
package com.evririo.aqara.device.settingWidget.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.device.util2.TextParseUtils;

@Keep
public class SettingUITextContent {
    @JSONField(name = "default")
    public String defaultContent = "";
    @JSONField(serialize = false)
    public static final Pattern PATTERN = Pattern.compile("\\$\\{.*?\\}");
    public String value = "";
    /**
     * Latest data per key, kept across calls so that a text with several placeholders can be
     * filled when its keys arrive separately; cleared by setValue.
     */
    public HashMap<String, WidgetData> realValueMap = new HashMap<>();
    public String realValue = "";
    public HashSet<String> dataKeys = new HashSet<>();
    public int mainTextType = 0;

    private WidgetData findData(List<WidgetData> list, String dataKey) {
        if (list == null || TextUtils.isEmpty(dataKey)) return null;
        for (WidgetData data : list) {
            if (data == null) continue;
            if (dataKey.equals(data.getDataKey())) return data;
        }
        return null;
    }

    /**
     * A text counts as unfilled while any ${ or T{ marker remains in it.
     */
    private boolean isValueInvalid(String value) {
        return value.contains("${") || value.contains("T{");
    }

    public static String updateRealValueByMap(HashMap<String, WidgetData> realValueMap, String value, String defaultContext, int mainTextType) {
        return TextParseUtils.replaceDataKeysByType(mainTextType, value, defaultContext, realValueMap.values());
    }


    /**
     * If the data cached for the key matches a value list entry, it is replaced by the entry's
     * name; for example, value "1" with entry value "1" and name "On" becomes "On". With no match
     * the data is left unchanged.
     */
    private void updateValueMapByValueList(String dataKey, HashMap<String, WidgetData> realValueMap, JSONArray list) {
        WidgetData widgetData = realValueMap.get(dataKey);
        if (widgetData == null) return;
        for (int n = 0; n < list.size(); n++) {
            JSONObject valueList = list.getJSONObject(n);
            String value = valueList.getString("value");
            String name = valueList.getString("name");
            if (widgetData.getValue() != null && widgetData.getValue().equals(value)) {
                realValueMap.put(dataKey, new WidgetData(dataKey, name));
                return;
            }
        }
    }

    public boolean containsDataKey(final List<WidgetData> list) {
        if (list != null && !list.isEmpty() && !dataKeys.isEmpty()) {
            for (WidgetData widgetData : list) {
                if (dataKeys.contains(widgetData.getDataKey())) return true;
            }
        }
        return false;
    }

    public String generateRealValue(List<WidgetData> list, SettingUIElement element) {

        // A template without placeholders needs no data, so the template itself becomes the
        // result, or the default if it still looks unfilled.
        if (dataKeys.isEmpty()) {
            //重新生成realValue
            if (!isValueInvalid(this.value)) {
                this.realValue = value;
            } else {
                this.realValue = defaultContent;
            }
            return realValue;
        }
        if (list != null && !list.isEmpty()) {
            for (String dataKey : dataKeys) {
                WidgetData data = findData(list, dataKey);
                if (data == null) continue;
                // Coded values are swapped for their display name before caching; for example,
                // value "2" with an entry of value "2" and name "Auto" is stored as "Auto".
                if (data.getValueList() != null && !data.getValueList().isEmpty()) {
                    for (int n = 0; n < data.getValueList().size(); n++) {
                        String code = data.getValueList().getJSONObject(n).getString("value");
                        if (data.getValue() != null && data.getValue().equals(code)) {
                            String reply = data.getValueList().getJSONObject(n).getString("name");
                            data = new WidgetData(data.getDataKey(), reply);
                            break;
                        }
                    }

                }
                realValueMap.put(dataKey, data);
            }
        }
        // A copy is filled so that the element-level name mapping below does not alter the cache.
        HashMap<String, WidgetData> useMap = new HashMap<>(realValueMap);
        // No data has arrived for any key yet, so the result falls back to the default unless the
        // plain template and the previous result are both free of markers.
        if (useMap.keySet().isEmpty()) {
            if (isValueInvalid(this.realValue)) {
                this.realValue = defaultContent;

            } else {
                if (isValueInvalid(value)) {
                    this.realValue = defaultContent;
                } else {
                    this.realValue = value.isEmpty() ? defaultContent : value;
                }
            }
            return this.realValue;
        }
        if (element != null) {
            // Uses the element's own dataKey and valueList, which may differ from the lists
            // carried by the incoming data.
            updateValueMapByValueList(element.getDataKey(), useMap, element.getValueList());
        }
        String realValue = updateRealValueByMap(useMap, value, defaultContent, mainTextType);
        // The filled result is kept only if no marker is left; otherwise the default is shown.
        if (isValueInvalid(realValue)) {
            this.realValue = defaultContent;
        } else {
            this.realValue = realValue;
        }
        return this.realValue;
    }

    public String getDefault() {
        // Prefers the configured default and falls back to the last result when the default is
        // empty.
        return !TextUtils.isEmpty(defaultContent) ? defaultContent : realValue;
    }

    public int getMainTextType() {
        return mainTextType;
    }

    public String getRealValue() {
        return realValue;
    }

    public String getValue() {
        return value;
    }

    public void setDefault(String defaultContent) {
        this.defaultContent = defaultContent;
        // Seeds the result with the default only while nothing has been generated yet.
        if (this.realValue.isEmpty()) {
            this.realValue = defaultContent;
        }
    }

    public void setMainTextType(int mainTextType) {
        this.mainTextType = mainTextType;
    }

    public void setValue(String value) {
        // Null is ignored, leaving template, keys and cache as they were; a new template resets
        // keys and cached data so that values gathered for the old one are not carried over.
        if (value != null) {
            this.dataKeys.clear();
            this.realValueMap.clear();
            this.value = value;
            Matcher matcher = PATTERN.matcher(value);
            while (matcher.find()) {
                this.dataKeys.add(TextParseUtils.parseDataKeyName(matcher.group()));
            }
            // A template with placeholders keeps the previous result until generateRealValue runs.
            if (!isValueInvalid(value)) {
                this.realValue = value;
            }
        }

    }

    @Override
    public String toString() {
        return "SettingUITextContent{" +
                "defaultContent='" + defaultContent + '\'' +
                ", value='" + value + '\'' +
                ", realValueMap=" + realValueMap +
                ", realValue='" + realValue + '\'' +
                ", dataKeys=" + dataKeys +
                ", mainTextType=" + mainTextType +
                '}';
    }

    public boolean containsDataKey(String dataKey) {
        // False for a null or empty key, and for a text without placeholders.
        if (dataKey == null || dataKey.isEmpty()) return false;
        if (dataKeys.isEmpty()) return false;
        return dataKeys.contains(dataKey);
    }

    /**
     * Wraps one data item in a list; a null item stays in the list and is skipped by findData.
     */
    public String generateRealValue(WidgetData data, SettingUIElement element) {
        List<WidgetData> list = new ArrayList<>();
        list.add(data);
        return generateRealValue(list, element);
    }
}
