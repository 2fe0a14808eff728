package app.device.lock.push

import app.account.HttpManager
import app.device.lock.util.ParseUtils
import app.device.util2.ResultCallback
import app.net.error.ApiException2
import com.alibaba.fastjson.JSONObject
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Deletes user groups on the server and drops them from the cached names.
 */
class DeleteTypeGroupsSingle(val deviceId: String, val typeGroupIds: List<String>) : SingleOnSubscribe<String> {
    /**
     * Called for each SingleObserver that subscribes.
     * @param emitter the emitter instance to interact with the subscribed SingleObserver
     * @throws Exception on error
     */
    override fun subscribe(emitter: SingleEmitter<String>) {
        val json = JSONObject()
        json["did"] = deviceId
        // All ids are deleted in one request. The cache is only changed after the server reports
        // success.
        json["typeGroupIds"] = typeGroupIds
        HttpManager.getInstance().postJsonObject(
                UserManagerHelper.deleteUserGroupUrl, json,
                object : ResultCallback<String> {

            override fun onSuccess(s: String) {
                for (n in typeGroupIds) {
                    // Non-numeric ids map to 0, so TypeKey(0, 0) is removed for them.
                    val index = ParseUtils.parseIntOrNull(n) ?: 0
                    UserManagerHelper.nameMap.remove(
                            UserManagerHelper.TypeKey(0, index))
                }
                emitter.onSuccess(s)
            }

            override fun onFailed(code: Int, errorMessage: String) {
                emitter.onError(ApiException2(code, errorMessage))
            }

        })
    }
}
