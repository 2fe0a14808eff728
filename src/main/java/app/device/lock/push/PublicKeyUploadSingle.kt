/*
 * Wraps one POST that uploads a device's public key as an RxJava Single source, sending deviceId
 * and devicePublicKey as JSON.
 */
package app.device.lock.push

import com.alibaba.fastjson.JSONObject
import app.account.HttpManager
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class PublicKeyUploadSingle(val deviceId: String, val devicePublicKey: String) : SingleOnSubscribe<String> {

    override fun subscribe(emitter: SingleEmitter<String>) {
        val body = JSONObject()
        body["deviceId"] = deviceId
        body["devicePublicKey"] = devicePublicKey
        // Nothing is emitted here directly; the emitter is handed to DeviceKeyCallback.
        HttpManager.getInstance()
            .postBody(
                ApiUrls.publicKeyUploadUrl(),
                body.toJSONString(),
                DeviceKeyCallback(emitter)
            )
    }
}
