/*
 * Completes the Single with the server's reply string, or fails it with an ApiException2 built
 * from the failure code and message.
 */
package app.device.lock.push

import app.device.util2.ResultCallback
import app.net.error.ApiException2
import io.reactivex.SingleEmitter

/**
 * 同步服务器上的时间戳
 */
class SyncTimeStampCallback(private val emitter: SingleEmitter<String>) : ResultCallback<String> {

    override fun onSuccess(s: String) {
        emitter.onSuccess(s)
    }

    override fun onFailed(code: Int, errorMessage: String) {
        emitter.onError(ApiException2(code, errorMessage))
    }

}
