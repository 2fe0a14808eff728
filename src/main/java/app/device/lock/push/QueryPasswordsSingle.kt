package app.device.lock.push

import app.account.HttpManager
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Queries the lock's fingerprints, passwords and users from the server.
 */
class QueryPasswordsSingle(val deviceId: String?, val type: Int?
                           , val types: List<Int>) : SingleOnSubscribe<List<@JvmSuppressWildcards RemoteLocalFingerPasswordsEntity>> {
    /**
     * Called for each SingleObserver that subscribes.
     *
     * @param emitter the emitter instance to interact with the subscribed SingleObserver
     * @throws Exception on error
     */
    override fun subscribe(emitter: SingleEmitter<List<RemoteLocalFingerPasswordsEntity>>) {
        val json = JSONObject()
        json["deviceId"] = deviceId
        // type is sent only when it is not null; types is always sent, even when empty.
        if (type != null) {
            json["type"] = type
        }
        json["types"] = types
        // This is a GET with parameters; the callback rebuilds the shared caches.
        HttpManager.getInstance().getWithParams(
                UserManagerHelper.queryUrl,
                json, QueryPasswordsCallback(emitter))

    }
}
