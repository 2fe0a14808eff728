package com.drabevan.external.utils

import com.drabevan.external.utils.prefer.Prefer
import kotlin.reflect.KProperty

/**
 * A property kept in the preferences file fileName under key (default: what it is before anything
 * is stored); the type of default picks the Prefer setter, as getFromSP picks the getter.
 */
class Preferences<T>(private val key: String, @Suppress("UNUSED_PARAMETER") default: T, private val fileName: String) {

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        when (value) {
            is String -> Prefer.putString(key, value, fileName)
            is Int -> Prefer.putInt(key, value, fileName)
            is Boolean -> Prefer.putBoolean(key, value, fileName)
            is Long -> Prefer.putLong(key, value, fileName)
            is Float -> Prefer.putFloat(key, value, fileName)
        }
    }
}

/**
 * Stores value under this key in the preferences file fileName; the type of value picks the
 * Prefer setter, as getFromSP picks the getter.
 */
fun String.putToSP(value: Any, fileName: String) {
    when (value) {
        is String -> Prefer.putString(this, value, fileName)
        is Int -> Prefer.putInt(this, value, fileName)
        is Boolean -> Prefer.putBoolean(this, value, fileName)
        is Long -> Prefer.putLong(this, value, fileName)
        is Float -> Prefer.putFloat(this, value, fileName)
    }
}
