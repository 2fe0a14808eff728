package app.device.lock.util

import com.drabevan.external.utils.log.Logs

/**
 * The debug log of a lock's firmware upgrade over Bluetooth (tag "OTA").
 */
object ota {
    fun log(message: Any?) {
        Logs.dTag("OTA", message ?: "null")
    }
}

/**
 * Logs one step of the upgrade protocol to the OTA log.
 */
fun log(message: Any?) = ota.log(message)
