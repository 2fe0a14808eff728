/*
 * Sends a delete request for several values of one type and, once the server accepts it, removes
 * those entries from the shared UserManagerHelper caches before signalling success. The request
 * holds a single typeInfo element with the type and all its values, so one call covers exactly one
 * type. The caches are changed only in onSuccess. On failure they stay as they were, and the
 * subscriber receives an ApiException2 built from the server's code and message.
 */
package app.device.lock.push

import app.account.HttpManager
import app.device.lock.util.ParseUtils
import app.device.util2.ResultCallback
import app.net.error.ApiException2
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Deletes type values on the server and drops them from the cached names and user list.
 */
class DeleteTypeValuesSingle(val deviceId: String, val type: Int,
                             val typeValues: List<String>) : SingleOnSubscribe<String> {
    /**
     * Called for each SingleObserver that subscribes.
     * @param emitter the emitter instance to interact with the subscribed SingleObserver
     * @throws Exception on error
     */
    override fun subscribe(emitter: SingleEmitter<String>) {
        val json = JSONObject()
        json["did"] = deviceId
        val typeInfo = JSONObject()
        typeInfo["type"] = type
        typeInfo["typeValues"] = typeValues
        val infos = JSONArray()
        // The server reads typeInfo as an array, so the single type entry is wrapped in a
        // one-element JSONArray.
        infos.add(typeInfo)
        json["typeInfo"] = infos
        HttpManager.getInstance().postJsonObject(
                UserManagerHelper.deleteUserUrl,
                json,
                object : ResultCallback<String> {
                    override fun onSuccess(s: String) {
                        for (n in typeValues) {
                            // A value that does not parse as an integer falls back to 0, so such a
                            // value removes the TypeKey(type, 0) entry instead of its own.
                            val index = ParseUtils.parseIntOrNull(n) ?: 0
                            val type = type
                            // Every value drops its cached name. When type is 3, matching entries
                            // are also removed from userList; the filter builds a separate list
                            // first, so userList is not changed while it is being read.
                            UserManagerHelper.nameMap.remove(
                                    UserManagerHelper.TypeKey(type, index))
                            // type 3: user
                            UserManagerHelper.userList.removeAll(UserManagerHelper.userList.filter { type == 3 && it.type == 3
                                    && RemoteLocalFingerPasswordsEntity.isEquals(it.type, it.typeValue, index.toString())}.toMutableList())

                        }
                        emitter.onSuccess(s)
                    }

                    override fun onFailed(code: Int, errorMessage: String) {
                        emitter.onError(ApiException2(code, errorMessage))
                    }

                })
    }
}
