/*
 * Converts objects to and from JSON text through fastjson's JSON class. The shape checks look only
 * at a string's first and last characters.
 */
package app.chart.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.List;

public class JsonUtils {

    public static Gson gson = new Gson();

    /**
     * 将对象转为json字符串
     */
    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * 将json字符串转为对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 将json字符串转为list
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * 判断是否json对象
     */
    public static boolean isJsonObject(String json) {
        if (json == null) {
            return false;
        }
        // Nothing is parsed here, so "{ not json }" passes, while an empty string or " {}" with a
        // leading space fails.
        return json.startsWith("{") && json.endsWith("}");
    }

    /**
     * 判断是否json数组
     */
    public static boolean isJsonArray(String json) {
        if (json == null) {
            return false;
        }
        return json.startsWith("[") && json.endsWith("]");
    }
    
    /**
     * 判断字符串是否json
     */
    public static boolean isJson(String json) {
        return isJsonObject(json) || isJsonArray(json);
    }
}
