/*
 * Wraps Gson and fastjson for parsing and serialising, tests whether strings look like JSON and
 * builds URL query strings from objects. It also converts fastjson JSONObject and JSONArray trees
 * into Rhino NativeObject and NativeArray values. toNativeObject, toNativeObjectFromMap,
 * convertToNative and toNativeArray call each other, so nested objects and arrays are converted at
 * every depth, with each property defined READONLY. Some methods mix libraries; for example,
 * toUrlParams serialises with Gson and reparses with fastjson.
 */
package app.device.util2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;

import com.github.ikidou.typeBuilder.TypeBuilder;

public class JsonUtils {

    /**
     * This single Gson instance is shared by fromJson, fromJsonList and toJson.
     */
    public static Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        // Builds a List<cls> Type at runtime, because a Class alone cannot carry the element type
        // Gson needs; without it, elements would decode as maps.
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(cls).build();
        return GSON.fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static String toJsonString(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> List<T> parseArray(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    public static boolean isJson(String str) {
        // The object test runs first, so a string that parses as an object skips the array parse.
        return isJsonObject(str) || isJsonArray(str);
    }

    public static boolean isJsonArray(String str) {
        boolean array = false;
        try {
            // Only success or an exception matters here; the parsed result is discarded. A failure
            // prints a stack trace, while isJsonObject returns false silently.
            JSON.parseArray(str);
            array = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public static boolean isJsonObject(String str) {
        try {
            JSON.parseObject(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static JSONArray parseJsonArray(@NotNull String str) {
        return JSON.parseArray(str);
    }

    public static JSONObject parseJsonObject(@NotNull String str) {
        return JSON.parseObject(str);
    }

    public static String stripJsonStringWrapper(String json) {
        // Unwraps nested JSON that was stored as a string, e.g. {"a":"[1,2]"} becomes {"a":[1,2]}.
        // It works on raw text, so any quote next to a bracket or brace is removed wherever it
        // appears.
        String s = json.replaceAll("\"\\[", "[")
                .replaceAll("]\"", "]")
                .replaceAll("\"\\{", "{")
                .replaceAll("}\"", "}");
        return s;
    }

    public static String toUrlParams(Object bodyValue) {
        // Serialises with Gson and reparses with fastjson to get the top-level fields as a map;
        // nested values are encoded through their string form.
        String json = JsonUtils.toJson(bodyValue);
        Map map = JSON.parseObject(json);
        Set keys = map.keySet();
        Object[] array = keys.toArray();
        String params = "";
        for (Object key : array) {
            // For example, name "a b" and n 1 build "name=a+b&n=1&", because URLEncoder turns a
            // space into '+'. Pairs follow the parsed map's key order.
            params += encodeParam(key) + "=" + encodeParam(map.get(key)) + "&";
        }
        if (!TextUtils.isEmpty(params)) {
            // Drops the trailing '&'. An object with no fields leaves params empty and returns "".
            params = params.substring(0, params.length() - 1);
        }
        return params;
    }

    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on every Java platform, so this branch is not expected
            // to run.
            throw new RuntimeException(e);
        }
    }

    public static String toJson(Object bodyValue) {
        return GSON.toJson(bodyValue);
    }

    public static boolean isArrayLiteral(String json) {
        if (json == null) return false;
        // Only the first and last characters are checked, not validity: "[ x ]" passes, while "
        // []" with a leading space fails.
        return json.startsWith("[") && json.endsWith("]");
    }

    public static boolean isObjectLiteral(String json) {
        if (json == null) return false;
        return json.startsWith("{") && json.endsWith("}");
    }

    public static <T> List<T> parseArrayUnwrapped(String json, Class<T> cls) {
        // Nested arrays or objects stored as strings are unwrapped before fastjson parses them.
        return JSON.parseArray(stripJsonStringWrapper(json), cls);
    }

    public static <T> T parseObjectUnwrapped(String json, Class<T> cls) {
        return JSON.parseObject(stripJsonStringWrapper(json), cls);
    }

    /**
     * remove  “双引号
     */
    public static String unquote(String val) {
        // For example, "\"abc\"" becomes abc; a string without quotes at both ends is returned as
        // it is.
        return (val.startsWith("\"") && val.endsWith("\"")) ? val.substring(1, val.length() - 1) : val;
    }

    public static boolean isJsonLike(String func) {
        return isObjectLiteral(func) || isArrayLiteral(func);
    }

    /**
     * 把JSONObject 类型的{} 结构转换成 rhino 的 JavaScript 对象
     */
    public static NativeObject toNativeObject(JSONObject jsonObject) {
        Map<String, Object> map = jsonObject.getInnerMap();
        return toNativeObjectFromMap(map);
    }

    public static NativeObject toNativeObjectFromMap(Map<String, Object> map) {
        NativeObject jsObj = new NativeObject();
        // A null map gives an empty NativeObject instead of failing.
        if (map == null) {
            return jsObj;
        }
        for (String key : map.keySet()) {
            Object value = map.get(key);
            // The array is converted recursively; READONLY stops scripts from reassigning the
            // property.
            if (value instanceof JSONArray) {
                NativeArray nativeArray = toNativeArray((JSONArray) value);
                jsObj.defineProperty(key, nativeArray, NativeObject.READONLY);
            } else if (value instanceof JSONObject) {
                // A nested object is built inline one level deep, and each of its values goes
                // through convertToNative, which recurses further.
                ScriptableObject obj = new NativeObject();
                Map<String, Object> jsonMap = ((JSONObject) value).getInnerMap();
                for (Map.Entry<String, Object> theValue : jsonMap.entrySet()) {
                    obj.defineProperty(theValue.getKey(), convertToNative(theValue.getValue()), NativeObject.READONLY);
                }
                jsObj.defineProperty(key, obj, NativeObject.READONLY);
            } else {
                // Other values pass through convertToNative: a HashMap becomes a NativeObject,
                // while a string or number is returned unchanged.
                jsObj.defineProperty(key, convertToNative(map.get(key)), NativeObject.READONLY);
            }
        }
        return jsObj;
    }

    public static Object convertToNative(Object o) {
        if (o instanceof JSONArray) {
            return toNativeArray((JSONArray) o);
        }
        if (o instanceof JSONObject) {
            return toNativeObject((JSONObject) o);
        }
        // Only HashMap takes this path; other Map types are returned unchanged. JSONObject is
        // tested first, above.
        if (o instanceof HashMap) {
            try {
                return toNativeObjectFromMap((Map) o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    /**
     * 把JSONArray 类型的[] 结构转换成 rhino 的 JavaScript array对象
     */
    public static NativeArray toNativeArray(JSONArray paramArray) {
        List<Object> stack = new ArrayList<>();
        // A null input gives an empty array of length 0.
        if (paramArray == null) return new NativeArray(0);
        for (int i = 0; i < paramArray.size(); i++) {

            // Elements are converted in order, so indexes are preserved in the Rhino array.
            stack.add(convertToNative(paramArray.get(i)));
        }

        return new NativeArray(stack.toArray());
    }
}
