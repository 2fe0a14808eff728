/*
 * Adapts a MainThreadCallback to an RxJava Single: a failure becomes an ApiException2 error, and a
 * success emits the data, with null turned into an empty string.
 */
package com.evririo.aqara.ifttt.servicealarm

import app.device.util2.MainThreadCallback
import app.net.error.ApiException2
import io.reactivex.SingleEmitter

class EmitterCallback(private val emitter: SingleEmitter<String?>) : MainThreadCallback<String?>() {
    override fun onFailedMain(code: Int, message: String) {
        emitter.onError(
            ApiException2(code, message)
        )
    }

    override fun onSuccessMain(data: String?) {
        emitter.onSuccess(data ?: "")
    }
}
