package com.drabevan.external.utils

import com.drabevan.external.utils.log.Logs
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Properties

/**
 * Reads [key] from the properties file at [path]; [defaultValue] when the file or the key is
 * missing or the file can't be read.
 */
fun readProperties(path: String, key: String, defaultValue: String): String? {
    val file = File(path)
    if (!file.exists()) {
        return defaultValue
    }
    return try {
        val properties = Properties()
        FileInputStream(file).use { properties.load(it) }
        properties.getProperty(key, defaultValue)
    } catch (e: IOException) {
        defaultValue
    }
}

/**
 * Stores [value] under [key] in the properties file at [path] (created with its folders when
 * missing, the other keys kept), with [comment] as the file's header.
 */
fun writeProperties(path: String, key: String, value: String?, comment: String) {
    val file = File(path)
    val properties = Properties()
    try {
        if (file.exists()) {
            FileInputStream(file).use { properties.load(it) }
        }
        properties.setProperty(key, value ?: "")
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { properties.store(it, comment) }
    } catch (e: IOException) {
        Logs.e("writeProperties failed: " + e.message)
    }
}
