/*
 * Turns an HTTP ResultCallback into a SingleEmitter. A response string is emitted as success, and
 * a failure code is logged and emitted as ApiException2.
 */
package app.camera.subdevice.api

import app.device.util2.ResultCallback
import app.log.Logger
import app.net.error.ApiException2
import io.reactivex.SingleEmitter

class UpdateEventCallback(private val emitter: SingleEmitter<String>) : ResultCallback<String> {
    override fun onSuccess(s: String) {
        emitter.onSuccess(s)
    }

    override fun onFailed(code: Int, error: String?) {
        Logger.log(code.toString() + "-->" + error)
        emitter.onError(ApiException2(code, error))
    }
}
