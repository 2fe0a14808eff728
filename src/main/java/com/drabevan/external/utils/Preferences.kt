package com.drabevan.external.utils

import com.drabevan.external.utils.prefer.Prefer

/**
 * Reads key from the preferences file fileName through Prefer; the type of default picks the
 * getter, and default comes back when nothing is stored.
 */
@Suppress("UNCHECKED_CAST")
fun <T> getFromSP(key: String, default: T, fileName: String): T {
    return when (default) {
        is String -> Prefer.getString(key, default, fileName)
        is Int -> Prefer.getInt(key, default, fileName)
        is Boolean -> Prefer.getBoolean(key, default, fileName)
        is Long -> Prefer.getLong(key, default, fileName)
        is Float -> Prefer.getFloat(key, default, fileName)
        else -> default
    } as T
}

/**
 * Writes value under key into the preferences file fileName through Prefer; the type of value picks
 * the setter (String, Int, Boolean, Long, Float; other types are not stored).
 */
fun <T> putToSP(key: String, value: T, fileName: String) {
    when (value) {
        is String -> Prefer.putString(key, value, fileName)
        is Int -> Prefer.putInt(key, value, fileName)
        is Boolean -> Prefer.putBoolean(key, value, fileName)
        is Long -> Prefer.putLong(key, value, fileName)
        is Float -> Prefer.putFloat(key, value, fileName)
    }
}
