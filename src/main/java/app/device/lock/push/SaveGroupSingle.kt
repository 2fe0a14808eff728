/*
 * Creates a user group on the server. After success, it caches a locally built entity under the
 * group key TypeKey(0, id), so later lookups find the name without a new query. Group id "1"
 * always gets the localized doorlock_my_group_name text instead of the passed name, both in the
 * request and in the cache. Errors while building the cache entry are only printed, and the
 * subscriber still gets success because the server has already accepted the group.
 */
package app.device.lock.push

import android.text.TextUtils
import app.account.HttpManager
import app.arms.base.util.context.AppContextHolder
import app.device.lock.util.ParseUtils
import app.device.util2.ResultCallback
import app.net.error.ApiException2
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.R
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Adds a user group on the server and caches it locally under the group key (type 0).
 */
class SaveGroupSingle(val deviceId: String?, val typeGroupId: String?,
                      val typeGroupName: String?, val typeGroup: String?) : SingleOnSubscribe<String> {
    /**
     * Called for each SingleObserver that subscribes.
     * @param emitter the emitter instance to interact with the subscribed SingleObserver
     * @throws Exception on error
     */
    override fun subscribe(emitter: SingleEmitter<String>) {
        val json = JSONObject()
        json["did"] = deviceId
        json["typeGroupId"] = typeGroupId
        json["typeGroupName"] = if (TextUtils.equals(typeGroupId, "1")) AppContextHolder.getContext().getString(R.string.doorlock_my_group_name) else typeGroupName
        json["typeGroup"] = typeGroup
        HttpManager.getInstance().postJsonObject(UserManagerHelper.addUserGroupUrl, json, object : ResultCallback<String> {

            override fun onSuccess(s: String) {
                try {
                    // A missing or non-integer id gives 0, and 0 is skipped. Such a group is sent
                    // to the server but never cached.
                    var index = ParseUtils.parseIntOrNull(typeGroupId) ?: 0
                    if (index != 0) {
                        var bean = RemoteLocalFingerPasswordsEntity.Factory.createEmpty();
                        bean.typeGroupName = if (TextUtils.equals(typeGroupId, "1")) AppContextHolder.getContext().getString(R.string.doorlock_my_group_name) else typeGroupName
                        bean.deviceId = deviceId
                        bean.typeGroupId = typeGroupId?.toLong() ?: 0L
                        // Integer.parseInt throws on a null or non-numeric typeGroup. The catch
                        // below then skips the cache entry, and the Single still succeeds.
                        bean.typeGroup = Integer.parseInt(typeGroup)
                        UserManagerHelper.nameMap[UserManagerHelper.TypeKey(0, index)] = bean
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                emitter.onSuccess(s)
            }

            override fun onFailed(code: Int, errorMessage: String) {
                emitter.onError(ApiException2(code, errorMessage))
            }

        })
    }
}
