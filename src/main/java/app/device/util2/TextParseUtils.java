package app.device.util2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.common.base.context.AppContext;

/**
 * Resolves the texts of the device and home-page view configs. A text may hold:
 * <ul>
 * <li>"${dataKey}": the current value of a data key (its display text when the data carries one
 * for the text's index, else its formatted value, else its raw value);</li>
 * <li>"T{dataKey}": the time of the last report of a data key;</li>
 * <li>"#{name}": a language text, the app's string resource of that name; "#{name\:text}" carries
 * the text to show itself.</li>
 * </ul>
 * A placeholder with no data stays in the text, so callers can tell an unresolved text by "${".
 */
public class TextParseUtils {

    public static final Pattern VALUE_PATTERN = Pattern.compile("\\$\\{(.*?)\\}");
    public static final Pattern TIME_PATTERN = Pattern.compile("T\\{(.*?)\\}");
    public static final Pattern LANGUAGE_PATTERN = Pattern.compile("#\\{(.*?)\\}");
    public static final String LANGUAGE_TEXT_SEPARATOR = "\\:";
    public static final String TIME_FORMAT = "HH:mm";

    /**
     * A text that is one language expression becomes its language text; any other text is
     * returned as it is. Null gives "".
     */
    public static String parseText(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        Matcher matcher = LANGUAGE_PATTERN.matcher(trimmed);
        if (matcher.matches()) {
            return languageText(matcher.group(1));
        }
        return text;
    }

    /**
     * Like parseText, but every language expression inside the text is replaced.
     */
    public static String parseTextPro(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = LANGUAGE_PATTERN.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(languageText(matcher.group(1))));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    public static String formatText(String text) {
        return parseTextPro(text);
    }

    /**
     * The last step before a text is shown: null becomes "".
     */
    public static String formatResult(String text) {
        return text == null ? "" : text;
    }

    /**
     * The value a tap on an option switches to: the valueList entry after the one whose "value" is
     * the current value (wrapping around); when the current value is in no entry, the entry at
     * defaultIndex; when the list has no such entry, defaultValue.
     */
    public static String findValueOrDefault(String value, JSONArray valueList, int defaultIndex, String defaultValue) {
        if (valueList == null || valueList.isEmpty()) {
            return defaultValue;
        }
        int size = valueList.size();
        for (int i = 0; i < size; i++) {
            JSONObject entry = valueList.getJSONObject(i);
            if (entry != null && value != null && value.equals(entry.getString("value"))) {
                JSONObject next = valueList.getJSONObject((i + 1) % size);
                String nextValue = next != null ? next.getString("value") : null;
                return nextValue != null ? nextValue : defaultValue;
            }
        }
        if (defaultIndex >= 0 && defaultIndex < size) {
            JSONObject entry = valueList.getJSONObject(defaultIndex);
            String entryValue = entry != null ? entry.getString("value") : null;
            if (entryValue != null) {
                return entryValue;
            }
        }
        return defaultValue;
    }

    /**
     * Fills the data placeholders of a text for the text index (1 title, 2 desc, 3 hint, 4 icon,
     * 5 subTitle) and resolves its language expressions; an empty result gives defaultText.
     */
    public static String parseText(int index, String text, String defaultText, List<WidgetData> datas) {
        if (TextUtils.isEmpty(text)) {
            return defaultText;
        }
        String result = replaceTimes(replaceValues(index, text, datas), datas);
        result = parseTextPro(result);
        return TextUtils.isEmpty(result) ? defaultText : result;
    }

    public static String parseWithWidgetData(int index, String text, String defaultText, List<WidgetData> datas) {
        return parseText(index, text, defaultText, datas);
    }

    /**
     * The icon name of a text: data placeholders take the data's icon when it has one, else its
     * value; an empty result gives defaultText.
     */
    public static String parseIconText(String text, String defaultText, List<WidgetData> datas) {
        return parseText(4, text, defaultText, datas);
    }

    /**
     * The data key of the first "${dataKey}" in a text; "" when there is none.
     */
    public static String parseTextToSingleDataKey(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = VALUE_PATTERN.matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * The data key of the first value or time placeholder in a text; "" when there is none.
     */
    public static String parseTextToDataKey(String text) {
        String dataKey = parseTextToSingleDataKey(text);
        if (!dataKey.isEmpty() || text == null) {
            return dataKey;
        }
        Matcher matcher = TIME_PATTERN.matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static String parseDataKey(String text) {
        return parseTextToSingleDataKey(text);
    }

    public static String parseDataKeyName(String text) {
        return parseTextToSingleDataKey(text);
    }

    /**
     * The data keys of all "${dataKey}" placeholders of a text, in order; empty for a null text.
     */
    public static List<String> extractDataKeys(String text) {
        List<String> dataKeys = new ArrayList<>();
        if (text == null) {
            return dataKeys;
        }
        Matcher matcher = VALUE_PATTERN.matcher(text);
        while (matcher.find()) {
            dataKeys.add(matcher.group(1));
        }
        return dataKeys;
    }

    /**
     * Fills the data placeholders of a text with the datas' values (no text index); an empty
     * result gives defaultText.
     */
    public static String replaceDataKeys(String text, String defaultText, List<WidgetData> datas) {
        return parseText(0, text, defaultText, datas);
    }

    /**
     * Like replaceDataKeys, with the display text the datas carry for the text index.
     */
    public static String replaceDataKeysByType(int index, String text, String defaultText, Collection<WidgetData> datas) {
        return parseText(index, text, defaultText, datas == null ? null : new ArrayList<>(datas));
    }

    /**
     * The values on the right of a rule's "==": "1" gives [1]; "{0,1}", "[\"0\",\"1\"]" or
     * "0,1" give [0, 1]. Braces, brackets and quotes are dropped and each value is trimmed.
     */
    public static List<String> parseTextToValueList(String text) {
        List<String> values = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return values;
        }
        String stripped = text.replace("{", "").replace("}", "").replace("[", "").replace("]", "")
                .replace("\"", "");
        for (String item : stripped.split(",")) {
            String value = item.trim();
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Puts value in place of each "${dataKey}" of a text.
     */
    public static String replaceDataKey(String text, String dataKey, String value) {
        if (text == null) {
            return "";
        }
        return text.replace("${" + dataKey + "}", value == null ? "" : value);
    }

    public static String parseText2DataKey(String text) {
        return parseTextToSingleDataKey(text);
    }

    public static String parseValueText(String text) {
        return parseTextToSingleDataKey(text);
    }

    /**
     * An operand of a condition: "${dataKey}" gives the data key, any other text itself, both
     * without surrounding spaces.
     */
    public static String normalize(String operand) {
        if (operand == null) {
            return "";
        }
        String trimmed = operand.trim();
        Matcher matcher = VALUE_PATTERN.matcher(trimmed);
        if (matcher.matches()) {
            return matcher.group(1).trim();
        }
        return trimmed;
    }

    /**
     * The "value" of the value-list entry at index (or the entry itself when it is not an
     * object); defaultValue when the list is null or has no such entry.
     */
    public static String getItemOrDefault(JSONArray list, int index, String defaultValue) {
        if (list == null || index < 0 || index >= list.size()) {
            return defaultValue;
        }
        Object item = list.get(index);
        if (item instanceof JSONObject) {
            String value = ((JSONObject) item).getString("value");
            return value == null ? defaultValue : value;
        }
        return item == null ? defaultValue : String.valueOf(item);
    }

    /**
     * The value of the value-list entry at index, as getItemOrDefault (e.g. index 1 is a switch's
     * "on" value).
     */
    public static String parseValue(JSONArray valueList, int index, String defaultValue) {
        return getItemOrDefault(valueList, index, defaultValue);
    }

    /**
     * The value a switch is set to when toggled from currentValue: the value-list entry at
     * targetIndex (1 for "on", 0 for "off"), else defaultValue.
     */
    public static String parseToggleValue(String currentValue, JSONArray valueList, int targetIndex, String defaultValue) {
        return getItemOrDefault(valueList, targetIndex, defaultValue);
    }

    /**
     * The value of the value-list entry at a level index, as getItemOrDefault (a level seek bar's
     * thumb position to its value).
     */
    public static String matchValue(JSONArray list, int index, String defaultValue) {
        return getItemOrDefault(list, index, defaultValue);
    }

    /**
     * The index of the value-list entry whose value is the given one (a value to a level seek
     * bar's thumb position); defaultIndex when none is.
     */
    public static float matchValue(JSONArray list, String value, int defaultIndex) {
        if (list == null || value == null) {
            return defaultIndex;
        }
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(getItemOrDefault(list, i, null))) {
                return i;
            }
        }
        return defaultIndex;
    }

    private static String replaceValues(int index, String text, List<WidgetData> datas) {
        Matcher matcher = VALUE_PATTERN.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            WidgetData data = findData(datas, matcher.group(1));
            String replacement = data == null ? matcher.group() : displayValue(index, data);
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    private static String replaceTimes(String text, List<WidgetData> datas) {
        Matcher matcher = TIME_PATTERN.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            WidgetData data = findData(datas, matcher.group(1));
            String replacement = data == null || data.time <= 0
                    ? matcher.group() : DateUtils3.formatTime(data.time, TIME_FORMAT);
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    private static String displayValue(int index, WidgetData data) {
        if (data.containsTextValue(index)) {
            return data.findTextValue(index);
        }
        if (data.isContainsNewValue) {
            return data.newValue;
        }
        return data.value == null ? "" : data.value;
    }

    private static WidgetData findData(List<WidgetData> datas, String dataKey) {
        if (datas == null || dataKey == null) {
            return null;
        }
        for (WidgetData data : datas) {
            if (data != null && dataKey.equals(data.getDataKey())) {
                return data;
            }
        }
        return null;
    }

    /**
     * "name\:text" gives text; "name" gives the app's string of that name, or name when the app
     * has none.
     */
    private static String languageText(String expression) {
        int separator = expression.indexOf(LANGUAGE_TEXT_SEPARATOR);
        if (separator >= 0) {
            return expression.substring(separator + LANGUAGE_TEXT_SEPARATOR.length());
        }
        Context context = AppContext.get();
        if (context == null) {
            return expression;
        }
        int id = context.getResources().getIdentifier(expression, "string", context.getPackageName());
        return id == 0 ? expression : context.getString(id);
    }
}
