/*
 * Wraps one POST that confirms a device as an RxJava Single source. Each subscription reads the
 * current position from a service found through ARouter, then builds a JSON body from it and the
 * four constructor values. It hands the emitter to the HTTP callback, which settles it.
 */
package app.device.lock.push

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.drabevan.api.position.ISupportPosition
import app.account.HttpManager
import app.device.util2.ResultCallback
import app.net.error.ApiException2
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class DeviceConfirmUploadSingle(val deviceId: String, val deviceConfirm: String, val deviceRand: String, val securityCode: String) : SingleOnSubscribe<String> {


    /**
     * Turns the HTTP callback into the Single's outcome: success passes the response string on
     * unchanged, and failure becomes an ApiException2 error that keeps the server's code and
     * message.
     */
    class DeviceConfirmCallback(private val emitter: SingleEmitter<String>) : ResultCallback<String> {
        override fun onSuccess(s: String) {
            emitter.onSuccess(s)
        }

        override fun onFailed(code: Int, errorMessage: String) {
            emitter.onError(ApiException2(code, errorMessage))
        }
    }

    override fun subscribe(emitter: SingleEmitter<String>) {
        val body = JSONObject()
        // If the route does not yield an ISupportPosition, this cast throws, and no request is
        // sent.
        val supportPosition: ISupportPosition = ARouter.getInstance().build("/position/PositionSupportService")
            .navigation() as ISupportPosition
        val positionId = supportPosition.currentPosition.value
        // A null or empty position is sent as an empty string, so the positionId key is always in
        // the body.
        body["positionId"] = if (TextUtils.isEmpty(positionId)) "" else positionId
        body["deviceId"] = deviceId
        body["deviceConfirm"] = deviceConfirm
        body["deviceRand"] = deviceRand
        body["securityCode"] = securityCode
        HttpManager.getInstance()
            .postBody(
                ApiUrls.deviceConfirmUrl(),
                body.toJSONString(),
                DeviceConfirmCallback(emitter)
            )
    }
}
