/*
 * Supplies the shared BleAccessManager instance through a function-typed object, called as
 * ZigbeeControllerProvider().
 */
package com.evririo.aqara.device.lock.fragment

import app.device.ble.BleAccessManager

object ZigbeeControllerProvider : () -> BleAccessManager {
    override fun invoke(): BleAccessManager {
        return BleAccessManager.getInstance()
    }

}
