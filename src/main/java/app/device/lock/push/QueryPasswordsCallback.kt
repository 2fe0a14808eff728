/*
 * Parses the query reply into RemoteLocalFingerPasswordsEntity objects and rebuilds the shared
 * nameMap and userList from them, then hands the list to the Single. Both caches are cleared
 * before they are refilled, so after a successful parse they hold exactly the returned entries.
 * Any exception during parsing or caching goes to the subscriber as an error. A failure after the
 * clear leaves the caches empty or partly filled.
 */
package app.device.lock.push

import app.device.util2.ResultCallback
import app.net.error.ApiException2
import com.alibaba.fastjson.JSON
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import app.device.lock.util.ParseUtils
import io.reactivex.SingleEmitter

/**
 * Parses the query result and rebuilds the cached names and user list.
 */
class QueryPasswordsCallback(private val emitter: SingleEmitter<List<RemoteLocalFingerPasswordsEntity>>) : ResultCallback<String> {

    override fun onSuccess(s: String) {
        try {
            var entityList = JSON.parseArray(s, RemoteLocalFingerPasswordsEntity::class.java)
            // A null parse result counts as an empty list, so the caches end up cleared and the
            // subscriber gets an empty list rather than an error.
            if (entityList == null) {
                entityList = ArrayList()
            }
            UserManagerHelper.nameMap.clear()
            UserManagerHelper.userList.clear()
            if (entityList.isNotEmpty()) {
                for (index in 0 until entityList.size) {
                    val element = entityList.get(index)
                    // typeGroupId is parsed through its string form. A missing or unparseable id
                    // gives 0, and 0 means no group entry is made.
                    val groupId = ParseUtils.parseIntOrNull(
                            "${element.typeGroupId}") ?: 0
                    //具体的类型设置名称
                    UserManagerHelper.nameMap[UserManagerHelper.TypeKey(
                            element.type, element.getTypeValueInt())] = element
                    //type=1|2|3的时候 需要额外的设置组的信息
                    if ((element.type == 1
                                    || element.type == 2
                                    || element.type == 3)
                            && groupId != 0) {
                        // Entries of types 1, 2 and 3 that have a group also fill the group slot.
                        // For example, an entry with typeGroupId 5 is stored under its own key and
                        // under TypeKey(0, 5). A later entry in the same group overwrites that
                        // slot.
                        UserManagerHelper.nameMap[UserManagerHelper.TypeKey(
                                0, groupId)] = element
                    }
                    if (element.type == 3) {
                        UserManagerHelper.userList.add(element)
                    }

                }
            }
            emitter.onSuccess(entityList)
        } catch (ex: Exception) {
            emitter.onError(ex)
        }

    }

    override fun onFailed(code: Int, errorMessage: String) {
        emitter.onError(ApiException2(code, errorMessage))
    }

}
