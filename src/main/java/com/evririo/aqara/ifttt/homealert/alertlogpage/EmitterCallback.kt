/*
 * Adapts a repository result callback to an RxJava SingleEmitter and turns failure codes and
 * messages into ApiException2 errors.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import app.device.util2.ResultCallback
import app.net.error.ApiException2
import io.reactivex.SingleEmitter

class EmitterCallback(private val emitter: SingleEmitter<String>) :
    ResultCallback<String> {
    override fun onSuccess(param: String?) {
        // A null result becomes an empty string, because a Single cannot emit null.
        emitter.onSuccess(param ?: "")
    }

    override fun onFailed(code: Int, msg: String?) {
        emitter.onError(ApiException2(code, msg))
    }
}
