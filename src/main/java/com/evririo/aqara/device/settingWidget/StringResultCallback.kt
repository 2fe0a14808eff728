package com.evririo.aqara.device.settingWidget

import app.device.util2.ResultCallback

// Ignores both the result and the failure.
class StringResultCallback : ResultCallback<String> {
    /**
     * Success is dropped, so callers get no signal that the request finished.
     */
    override fun onSuccess(str: String) {
    }

    override fun onFailed(code: Int, errorMessage: String) {
    }
}
