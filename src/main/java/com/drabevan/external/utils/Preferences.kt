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
