/*
 * Lets callers pass a no-argument function that returns BleAccessManager.getInstance() on each
 * call.
 */
package com.evririo.aqara.device.devicewidgets

import app.device.ble.BleAccessManager

object  ViewHolderInstanceProvider : () -> BleAccessManager {
    override fun invoke() : BleAccessManager {
        return  BleAccessManager.getInstance()
    }
}
