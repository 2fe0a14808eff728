/*
 * Keeps a device identifier in preferences and mirrors it in a hidden properties file in the app's
 * external files directory. initDeviceId asks for storage permissions, then reads the cached
 * deviceId property. If that is empty, it calls generateUUID, which reuses the file's value or
 * writes a new random UUID without dashes. The Prefer flag under key "a" in "devices_c" decides
 * whether the stored copies pass through Sec encryption. The two centerTextToast helpers build
 * short toasts with centred text on older Android versions.
 */
package com.drabevan.external.utils

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import app.arms.base.util.context.AppContextHolder
import com.drabevan.external.core.requestPermission
import com.drabevan.external.utils.log.Logs
import com.drabevan.external.utils.prefer.Prefer
import com.drabevan.external.utils.sec.Sec
import java.util.Locale
import java.util.UUID

/**
 * The backing field caches the plain id in memory. The getter reads Prefer only while the field is
 * empty, so an empty stored value is read again on each access.
 */
var deviceId = ""
    get() {
        val hasEncrypt = Prefer.getBoolean("a", false, "devices_c")
        if (TextUtils.isEmpty(field)) {
            var st = Prefer.getString("temp", "", "devices_c") ?: ""
            if (hasEncrypt) {
                st = Sec.decrypt(st) ?: ""
            }
            field = st
        }
        return field
    }
    set(value) {
        var st = value
        val hasEncrypt = Prefer.getBoolean("a", false, "devices_c")
        // The setter encrypts with the same flag that the getter decrypts with. The field itself
        // keeps the plain value.
        if (hasEncrypt) {
            st = Sec.encrypt(st) ?: ""
        }
        Prefer.putString("temp", st, "devices_c")
        field = value
    }

fun Context.initDeviceId(
    isNeedEncrypt: Boolean = false,
    onFinished: (id: String) -> Unit = {},
    onDenied: (deniedList: List<String>) -> Unit
) {
    val array = arrayOf(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )
    requestPermission(this, array,
        onGranted = {
            var temp = com.drabevan.external.utils.deviceId
            if (TextUtils.isEmpty(temp)) {
                temp = generateUUID(isNeedEncrypt)
                if (TextUtils.isEmpty(temp)) {
                    // This second call covers a file value that decrypts to empty. The first call
                    // clears the file in that case, so the second call writes a fresh UUID.
                    temp = generateUUID(isNeedEncrypt)
                }
                // The flag is stored before the assignment below because the deviceId setter reads
                // it to decide whether to encrypt.
                Prefer.putBoolean("a", isNeedEncrypt, "devices_c")
                com.drabevan.external.utils.deviceId = temp
                Logs.d("not found device id in memory,get from sdcard ${com.drabevan.external.utils.deviceId}")
            } else {
                Logs.d("found cache device id in memory $temp")
            }
            onFinished(com.drabevan.external.utils.deviceId)
        }, onDenied = onDenied)
}

internal fun Context.generateUUID(isNeedEncrypt: Boolean = false): String {
    val sdDir = AppContextHolder.getContext().getExternalFilesDir(null)
    val name = EncryptUtils.encryptMD5ToString("t").toLowerCase(Locale.getDefault())
    // The hidden file is named by the lowercase MD5 of "t" and holds the id under the property key
    // "t".
    val path = sdDir?.path + "/." + name
    var uuid = (readProperties(path, "t", "") ?: "")
    if (TextUtils.isEmpty(uuid)) {
        uuid = UUID.randomUUID().toString().replace("-", "")
        var storedUuid: String? = uuid
        if (isNeedEncrypt) {
            storedUuid = Sec.encrypt(uuid)
        }
        writeProperties(path, "t", storedUuid, name)
        Logs.d("not found cached uuid, save to file --- $uuid $storedUuid")
    } else {
        Logs.d("found cached uuid --- $uuid")
        if (isNeedEncrypt) {
            uuid = Sec.decrypt(uuid) ?: ""
        }
        if (TextUtils.isEmpty(uuid)) {
            writeProperties(path, "t", "", name)
        }
    }
    return uuid
}


inline fun Context.centerTextToast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    // Gravity is adjusted only up to Android 10. The null-checked calls skip it when the toast has
    // no view or no TextView with the system "message" id.
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q) {
        /*Toast 文字居中*/
        val id = Resources.getSystem().getIdentifier("message", "id", "android")
        toast.view?.findViewById<TextView>(id)?.gravity = Gravity.CENTER
    }
    return toast
}


inline fun Context.centerTextToast(message: Int): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q) {
        /*Toast 文字居中*/
        val id = Resources.getSystem().getIdentifier("message", "id", "android")
        toast.view?.findViewById<TextView>(id)?.gravity = Gravity.CENTER
    }
    return toast
}
