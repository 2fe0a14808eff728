/*
 * Wraps one POST that binds a device's public key as an RxJava Single source. Each subscription
 * sends deviceId and devicePublicKey as JSON and lets the nested callback settle the emitter.
 */
package app.device.lock.push

import com.alibaba.fastjson.JSONObject
import app.account.HttpManager
import app.device.util2.ResultCallback
import app.net.error.ApiException2
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class PublicKeyBindSingle(val deviceId: String, val devicePublicKey: String) : SingleOnSubscribe<String> {

    class PublicKeyBindCallback(private val emitter: SingleEmitter<String>) : ResultCallback<String> {
        override fun onSuccess(s: String) {
            emitter.onSuccess(s)
        }

        /**
         * Subscribers get an ApiException2 with the server's code and message instead of a raw
         * failure pair.
         */
        override fun onFailed(code: Int, errorMessage: String) {
            emitter.onError(ApiException2(code, errorMessage))
        }
    }

    override fun subscribe(emitter: SingleEmitter<String>) {
        val body = JSONObject()
        body["deviceId"] = deviceId
        body["devicePublicKey"] = devicePublicKey
        HttpManager.getInstance()
            .postBody(
                ApiUrls.publicKeyBindUrl(),
                body.toJSONString(),
                PublicKeyBindCallback(emitter)
            )
    }
}
