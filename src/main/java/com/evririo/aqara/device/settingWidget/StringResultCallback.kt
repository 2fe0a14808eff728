package com.evririo.aqara.device.settingWidget

import com.evririo.aqara.network.callback.ResultCallback

// Ignores both the result and the failure.
class StringResultCallback : ResultCallback<String>() {
    /**
     * Success is dropped, so callers get no signal that the request finished.
     */
    override fun onSuccess(str: String) {
    }

    override fun onFailed(code: Int, errorMessage: String) {
    }
}
