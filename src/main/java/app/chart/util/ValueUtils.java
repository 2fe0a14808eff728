/*
 * Offers null checks and type conversion helpers. convert and convertList build new objects by
 * writing the input to JSON text with JsonUtils and parsing it back as the target class.
 */
package app.chart.util;

import android.text.TextUtils;

import java.util.List;

public class ValueUtils {
    /**
     字符串为null时替换为空
     @param str 字符串值
     @return 原值或新值
     */
    public static String nullToEmpty(String str) {
        // Empty strings also map to "", so a null input never comes back as null.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 将对象转换为指定的对象
     */
    public static <T> T convert(Object object, Class<T> clazz) {
        return JsonUtils.fromJson(JsonUtils.toJson(object), clazz);
    }

    /**
     * 将列表转换为指定类型的列表
     */
    public static <T> List<T> convertList(List<T> object, Class<T> clazz) {
        return JsonUtils.parseList(JsonUtils.toJson(object), clazz);
    }

    /**
     * 判断对象是否非空
     */
    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * 判断对象是否为空
     */
    public static boolean isNull(Object object) {
        return object == null;
    }
}
