/*
 * Function object returning whatever BleAccessManager.getInstance() yields on each invocation.
 */
package com.evririo.aqara.device.devicewidgets.sleeping

import app.device.ble.BleAccessManager

object InstanceProvider : () -> BleAccessManager {
    override fun invoke(): BleAccessManager = BleAccessManager.getInstance()
}
