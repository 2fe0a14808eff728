/*
 * Adapts a String result callback to an RxJava Single emitter: success emits the string, and
 * failure emits an ApiException2 built from the code and message.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice

import app.device.util2.ResultCallback
import app.net.error.ApiException2
import io.reactivex.SingleEmitter

/**
 * 将String结果回调转发给发射器
 * @param callback 接收结果的发射器
 */
class StringCallbackWrapper(private val callback: SingleEmitter<String>) : ResultCallback<String> {
    override fun onSuccess(result: String) {
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorMessage: String) {
        callback.onError(ApiException2(code, errorMessage))
    }

}
