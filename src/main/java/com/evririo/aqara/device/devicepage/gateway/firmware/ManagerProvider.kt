/*
 * Supplier object that returns the BleAccessManager from getInstance each time it is invoked.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import app.device.ble.BleAccessManager

object ManagerProvider : () -> BleAccessManager {
    override fun invoke(): BleAccessManager = BleAccessManager.getInstance()
}
