/*
 * Bridges a MainThreadCallback to a SingleEmitter: failures emit an ApiException2 built from code
 * and message, and successes emit the data or an empty string for null.
 */
package com.evririo.aqara.ifttt.servicealarm

import app.device.util2.MainThreadCallback
import app.net.error.ApiException2
import io.reactivex.SingleEmitter

class RuleSaveCallback(private val emitter: SingleEmitter<String?>) : MainThreadCallback<String?>() {
    override fun onFailedMain(code: Int, message: String) {
        emitter.onError(ApiException2(code, message))
    }

    override fun onSuccessMain(data: String?) {
        emitter.onSuccess(data ?: "")
    }
}
