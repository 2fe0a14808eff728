/*
 * Bridges a ResultCallback to a Single: the reply string becomes the success value, and a failure
 * becomes an ApiException2 carrying the code and message.
 */
package app.device.lock.push

import app.device.util2.ResultCallback
import app.net.error.ApiException2
import io.reactivex.SingleEmitter

class LockCallback(private val emitter: SingleEmitter<String>) : ResultCallback<String> {

    override fun onSuccess(s: String) {
        emitter.onSuccess(s)
    }

    override fun onFailed(code: Int, errorMessage: String) {
        emitter.onError(ApiException2(code, errorMessage))
    }

}
