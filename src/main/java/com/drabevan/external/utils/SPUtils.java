package com.drabevan.external.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named SharedPreferences file. The type of a value follows the object
 * passed in: String, Integer, Boolean, Float and Long are stored as such, anything else as
 * its toString().
 */
public class SPUtils {

    public static void put(Context context, String key, Object object, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * The stored value, read with the type of defaultObject; defaultObject when the key is unset.
     */
    public static Object get(Context context, String key, Object defaultObject, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }

    public static void remove(Context context, String key, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void clear(Context context, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
