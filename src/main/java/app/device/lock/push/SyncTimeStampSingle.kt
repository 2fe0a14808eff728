package app.device.lock.push

import android.text.TextUtils
import app.account.HttpManager
import com.alibaba.fastjson.JSONObject
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Posts the device id and, if present, the time stamp to the bluetooth password endpoint.
 */
class SyncTimeStampSingle(val deviceId: String, val timeStamp: String?) : SingleOnSubscribe<String> {
    /**
     * Called for each SingleObserver that subscribes.
     * @param emitter the emitter instance to interact with the subscribed SingleObserver
     * @throws Exception on error
     */
    override fun subscribe(emitter: SingleEmitter<String>) {
        val json = JSONObject()
        json["did"] = deviceId
        // An empty or null timeStamp is left out of the request instead of being sent as blank.
        if (!TextUtils.isEmpty(timeStamp)) {
            json["timeStamp"] = timeStamp
        }
        // The callback passes the raw server string through unchanged.
        HttpManager.getInstance().postJsonObject(UserManagerHelper.bluetoothPasswordUrl, json, SyncTimeStampCallback(emitter))
    }
}
