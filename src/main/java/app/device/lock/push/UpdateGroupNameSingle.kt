/*
 * Renames a group on the server and, on success, changes the name in place on the cached entity at
 * TypeKey(0, id). As when saving a group, id "1" always uses the localized doorlock_my_group_name
 * text instead of the supplied name. The cache changes only after the server accepts the rename. A
 * failure reaches the subscriber as an ApiException2.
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
 * Renames a user group on the server and updates the cached group name.
 */
class UpdateGroupNameSingle(val deviceId: String?, val typeGroupId: String?,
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
        HttpManager.getInstance().postJsonObject(
                UserManagerHelper.changeUserGroupUrl,
                json, object : ResultCallback<String> {

            override fun onSuccess(s: String) {
                // A null or unparseable id maps to 0, so the lookup uses TypeKey(0, 0).
                var index = ParseUtils.parseIntOrNull(typeGroupId) ?: 0
                // If nothing is cached under the key, bean is null and the local rename is
                // skipped, but the Single still succeeds. QueryPasswordsCallback stores one
                // member's entity under both its own key and the group key, so renaming this
                // object also changes that member's cached entry.
                val bean = UserManagerHelper.nameMap[UserManagerHelper.TypeKey(0, index)] as RemoteLocalFingerPasswordsEntity?
                bean?.typeGroupName = if (TextUtils.equals(typeGroupId, "1")) AppContextHolder.getContext().getString(R.string.doorlock_my_group_name) else typeGroupName
                emitter.onSuccess(s)
            }

            override fun onFailed(code: Int, errorMessage: String) {
                emitter.onError(ApiException2(code, errorMessage))
            }

        })
    }
}
