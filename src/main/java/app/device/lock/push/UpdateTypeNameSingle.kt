/*
 * Renames one value of a given type on the server, then updates the cache on success. The cached
 * entity at TypeKey(type, value) is edited in place. For type 3, the matching userList entries are
 * also taken out and added back with the new name. On failure nothing local changes, and the
 * subscriber receives an ApiException2.
 */
package app.device.lock.push

import app.account.HttpManager
import app.device.lock.util.ParseUtils
import app.device.util2.ResultCallback
import app.net.error.ApiException2
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Renames a type value on the server and updates the cached name and user list.
 */
class UpdateTypeNameSingle(val type: Int, val deviceId: String?,
                           val typeValue: String, val typeName: String?, val typeGroupId: Long?) : SingleOnSubscribe<String> {
    /**
     * Called for each SingleObserver that subscribes.
     * @param emitter the emitter instance to interact with the subscribed SingleObserver
     * @throws Exception on error
     */
    override fun subscribe(emitter: SingleEmitter<String>) {
        val json = JSONObject()
        json["type"] = type
        json["deviceId"] = deviceId
        json["typeValue"] = typeValue
        json["typeName"] = typeName
        json["typeGroupId"] = typeGroupId
        HttpManager.getInstance().postJsonObject(UserManagerHelper.changeNameUrl, json, object : ResultCallback<String> {

            override fun onSuccess(s: String) {
                // A non-numeric typeValue maps to 0. Both the nameMap lookup and the user match
                // below use this parsed number, compared as its string form.
                var index = ParseUtils.parseIntOrNull(typeValue) ?: 0
                val bean = UserManagerHelper.nameMap[UserManagerHelper.TypeKey(type, index)] as RemoteLocalFingerPasswordsEntity?
                bean?.typeName = typeName
                // type 3: user
                if (type == 3) {
                    val list = UserManagerHelper.userList
                    val users = ArrayList<RemoteLocalFingerPasswordsEntity>()
                    for (u in list) {
                        if (RemoteLocalFingerPasswordsEntity.isEquals(u.type, u.typeValue, index.toString())) {
                            users.add(u)
                        }
                    }
                    if (users.isNotEmpty()) {
                        UserManagerHelper.userList.removeAll(users)
                        // Only the first matching user gets the new typeName. All matches are then
                        // appended again, so they move to the end of userList.
                        users[0].typeName = typeName
                        UserManagerHelper.userList.addAll(users)
                    }
                }
                emitter.onSuccess(s)
            }

            override fun onFailed(code: Int, errorMessage: String) {
                emitter.onError(ApiException2(code, errorMessage))
            }

        })
    }
}
