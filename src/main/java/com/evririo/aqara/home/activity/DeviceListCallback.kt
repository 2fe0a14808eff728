/*
 * Callback for a nullable list of device entities, overriding MainThreadCallback's main-thread
 * success and failure hooks.
 */
package com.evririo.aqara.home.activity

import app.device.util2.MainThreadCallback
import com.evririo.aqara.application.base.BaseDeviceEntity

class DeviceListCallback : MainThreadCallback<List<BaseDeviceEntity?>?>() {
    override fun onSuccessMain(data: List<BaseDeviceEntity?>?) {
        if (!data.isNullOrEmpty()) {
        }
    }

    override fun onFailedMain(code: Int, errorMessage: String) {

    }
}
