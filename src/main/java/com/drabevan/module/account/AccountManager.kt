/*
 * Keeps the signed-in user's data in three layers: a shared in-memory UserInfo, string entries in
 * the "u_cache_f" preference file, and a Room table reached through the repository manager.
 * Readers such as getUserId, getUserToken and getCategory go through getUserInfo first and fall
 * back to single preference keys, passing stored strings through Sec.decrypt. init must run before
 * queryUserInfo, cacheToDB or clearDB can reach the database, because those act only once mManager
 * is set. saveData writes memory, then preferences, then the database, and cleanData resets all
 * three.
 */
package com.drabevan.module.account

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Observer
import app.arms.base.util.context.AppContextHolder
import com.drabevan.arms.repository.base.IRepositoryManager
import com.drabevan.arms.repository.net.ApiFactory
import app.device.util2.SingletonHolder
import app.core.arms.utils.provider.ExecutorProvider
import com.drabevan.external.utils.MainLooperHelper
import com.drabevan.external.utils.getFromSP
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.external.utils.log.Logs
import com.drabevan.external.utils.prefer.Prefer
import com.drabevan.external.utils.sec.Sec
import com.drabevan.module.account.model.db.AccountRoomDB
import com.drabevan.module.account.model.entity.UserInfo

class AccountManager {

    /**
     * The companion passes a factory to SingletonHolder and holds the two fields below, so every
     * AccountManager instance reads and writes the same cached user and repository manager.
     */
    companion object : SingletonHolder<AccountManager>(
        { AccountManager() }
    ) {
        // Volatile so that a write on one thread, such as the main-thread callback in init, is
        // visible to readers on other threads.
        @Volatile
        private var mUserInfo: UserInfo? = null
        // Set by init; while it is null the safe calls in queryUserInfo, cacheToDB and clearDB
        // skip the database.
        @Volatile
        private var mManager: IRepositoryManager? = null
    }

    fun getUserAccount(): String {
        // An empty stored value returns "" without calling Sec.decrypt, and a null from decrypt
        // also gives "".
        val account: String = Prefer.getString("user_account", "", "u_cache_f")
        return if (TextUtils.isEmpty(account)) {
            ""
        } else {
            Sec.decrypt(account) ?: ""
        }
    }

    fun getUserId(): String {
        // The cached user's id is used first; only when it is null or empty is the separate
        // "user_id" key read.
        var id = getUserInfo()?.userId ?: ""
        if (TextUtils.isEmpty(id)) {
            val encryptId: String = Prefer.getString("user_id", "", "u_cache_f")
            Logs.d("cache user id $encryptId")
            if (TextUtils.isEmpty(encryptId)) {
                return ""
            }
            // A null decrypt result makes the whole method return "".
            id = Sec.decrypt(encryptId) ?: return ""
        }
        return id
    }

    fun getUserInfo(): UserInfo? {
        //在内存中未取到，则查询SharedPreferences中是否有
        val user = mUserInfo
        // The memory copy is used only if both token and userId are non-empty; a cached user with
        // an empty token falls through and is replaced when the stored JSON parses.
        if(user != null && !user.token.isNullOrEmpty() && !user.userId.isNullOrEmpty()){
            return user
        }
        // If the preference is empty or decrypts to nothing, mUserInfo is left unchanged, so a
        // partial in-memory user can still be returned below.
        val encryptUserInfo: String = Prefer.getString("user_info", "", "u_cache_f")
        if (!TextUtils.isEmpty(encryptUserInfo)) {
            val userInfoStr = Sec.decrypt(encryptUserInfo) ?: ""
            if (!TextUtils.isEmpty(userInfoStr)) {
                runCatching {
                    JsonsKt.toBean(userInfoStr, UserInfo::class.java)
                }.onSuccess {
                        mUserInfo = it
                        Logs.d("get user info from local sp")
                }.onFailure {
                    it.printStackTrace()
                    mUserInfo = null
                    // A stored value that fails to parse is cleared, so later calls do not parse
                    // it again.
                    Prefer.putString("user_info", "", "u_cache_f")
                }
            }
        }
        return mUserInfo
    }

    //获取登录Token
    fun getUserToken(): String {
        // The cached user's token is returned as it is; only the fallback "tt" preference value
        // goes through Sec.decrypt.
        val encryptCachedToken = getUserInfo()?.token ?: ""
        if(TextUtils.isEmpty(encryptCachedToken)){
            val encryptToken: String = getFromSP("tt", "", "u_cache_f")
            if (TextUtils.isEmpty(encryptToken)) {
                return ""
            } else {
                return Sec.decrypt(encryptToken) ?: return ""
            }
        }else{
            return encryptCachedToken
        }
    }

    fun getUserType(): Int {
        return getUserInfo()?.userType ?: 0
    }

    fun isFacilitator(): Boolean {
        val category = getCategory()
        return category == 1
    }

    fun isLogin(): Boolean {
        val token = getUserToken()
        val userId = getUserId()
        // Both values are trimmed, so a token of "  " counts as absent and the user is reported as
        // not logged in.
        return !TextUtils.isEmpty(token.trim()) && !TextUtils.isEmpty(userId.trim())
    }

    fun isToB() = getUserType() == 1

    fun init(context: Context, result: (String?) -> Unit) {
        // The repository manager is created before the query below because queryUserInfo reaches
        // the database only through mManager.
        if (mManager == null) {
            val serviceManager = ApiFactory.obtain(context)
            mManager = serviceManager.repositoryManager()
        }
        if (mUserInfo == null) {
            // getUserId may itself load mUserInfo from preferences via getUserInfo, but the
            // database query still runs and a parsed result replaces that value.
            val userId = getUserId()
            queryUserInfo(userId) { userInfoStr ->
                if (!userInfoStr.isNullOrBlank()) {
                    runCatching { JsonsKt.toBean(userInfoStr, UserInfo::class.java) }
                        .onSuccess {
                            mUserInfo = it
                        }
                        .onFailure { it.printStackTrace() }
                }
                // The callback gets the raw string even when it is empty or fails to parse, so
                // callers see "" for a missing user.
                result(userInfoStr)
            }
        } else {
            // With a user already cached, the callback gets its JSON at once and no database query
            // is made.
            mUserInfo?.let { result(JsonsKt.toJson(it)) }
        }
    }

    fun saveData(token: String?, userId: String?, account: String?, userInfo: UserInfo? = null) {
        // mUserInfo is set first because cacheToDB copies token, userName, email and other fields
        // from mUserInfo into the row it stores.
        mUserInfo = userInfo
        cacheToSP(token, userId, account, userInfo)
        cacheToDB(userInfo)
    }

    fun getProjectToken(): String {
        val encryptCachedToken = getUserInfo()?.projectToken ?: ""
        if(TextUtils.isEmpty(encryptCachedToken)){
            // The project token fallback reads another preference file, "share_data", under the
            // key "project.token".
            val encryptToken: String = getFromSP("project.token", "", "share_data")
            if (TextUtils.isEmpty(encryptToken)) {
                return ""
            } else {
                return Sec.decrypt(encryptToken) ?: return ""
            }
        }else{
            return encryptCachedToken
        }
    }


    fun cacheUserInfoToSP(userInfo: UserInfo?) {
        // A null userInfo stores "", which getUserInfo treats as nothing saved.
        val info = userInfo?.let { JsonsKt.toJson(it) } ?: ""
        Prefer.putString("user_info", info, "u_cache_f")
    }

    fun getCategory(): Int {
        val userInfo = getUserInfo()
        return userInfo?.category ?: 0
    }

    fun queryUserInfo(userId: String, result: (String?) -> Unit) {
        // An empty id answers "" at once without touching the database.
        if (TextUtils.isEmpty(userId)) {
            result("")
            return
        }
        Logs.d("query user id $userId")
        // Runs on the main thread because LiveData.observeForever must be called there.
        MainLooperHelper.getInstance().runOnMainThread {
            mManager?.obtainRoomDatabase(AccountRoomDB::class.java, "account.db")
                ?.userInfoDao()?.getAllUsers()?.let { liveData ->
                    liveData.observeForever(object : Observer<List<UserInfo?>?> {
                        override fun onChanged(userList: List<UserInfo?>?) {
                            if (userList.isNullOrEmpty()) {
                                result("")
                            } else {
                                var userInfoStr = ""
                                // Every row is scanned and userInfoStr is overwritten on each
                                // match, so with duplicate ids the last matching row wins; no
                                // match yields "".
                                for (user in userList) {
                                    user?.let {
                                        // userId, otherInfo, token and nickName may be stored
                                        // encrypted or plain in each row; each is decrypted in
                                        // place when possible, and userId is then compared.
                                        val id = if (TextUtils.isEmpty(it.userId)) "" else
                                            Sec.decrypt(it.userId) ?: it.userId ?: ""
                                        // The decrypted id is written back onto the row object, as
                                        // are the other fields below for the matching row.
                                        it.userId = id
                                        if (userId == it.userId) {
                                            val otherInfo = it.otherInfo
                                            if (otherInfo != null && !TextUtils.isEmpty(otherInfo)) {
                                                it.otherInfo = Sec.decrypt(otherInfo) ?: otherInfo
                                            }
                                            val token = it.token
                                            if (token != null && !TextUtils.isEmpty(token)) {
                                                it.token = Sec.decrypt(token) ?: token
                                            }
                                            val nickName = it.nickName
                                            if (nickName != null && !TextUtils.isEmpty(nickName)) {
                                                it.nickName = Sec.decrypt(nickName) ?: nickName
                                            }
                                            userInfoStr = JsonsKt.toJson(it)
                                        }
                                    }
                                }
                                result(userInfoStr)
                                Logs.d("finished load user info")
                            }
                            // The observer removes itself after its first delivery, making this a
                            // one-shot read of the table.
                            liveData.removeObserver(this)
                        }
                    })
                }
        }

    }

    fun cleanData() {
        // The old object is marked logged out before the reference is dropped, so any other holder
        // of that object sees the change.
        mUserInfo?.setLogin(false)
        mUserInfo = null
        // The empty account leaves the stored "user_account" in place, while the null userInfo
        // clears "user_info" and mUserInfo.
        cacheToSP(null, "", "")
        clearDB()
    }


    /**
     * 保存用户信息
     * @param account 不为空时才更新缓存的account
     */
    fun cacheToSP(
        token: String? = "",
        userId: String? = "",
        account: String? = "",
        userInfo: UserInfo? = null
    ) {
        Prefer.putString("tt", token ?: "", "u_cache_f")
        Prefer.putString("user_id", userId ?: "", "u_cache_f")
        // For example, saveData(token, id, "") refreshes token and id but keeps the previously
        // stored account.
        if (!TextUtils.isEmpty(account)) {
            Prefer.putString("user_account", account ?: "", "u_cache_f")
        }
        cacheUserInfoToSP(userInfo)
        // Repeats the assignment made in saveData, so callers of cacheToSP alone also update the
        // memory copy.
        mUserInfo = userInfo
    }

    fun cacheToDB(userInfo: UserInfo?) {
        // Existing rows are deleted first; the delete and the insert below are both submitted to
        // the background executor, in that order.
        clearDB()
        userInfo?.let { userinfo ->
            runCatching {
                // The user is serialized and parsed back, and the fields below are then
                // overwritten from mUserInfo, which saveData has just set to the same user.
                JsonsKt.toBean(JsonsKt.toJson(userinfo), UserInfo::class.java)
            }.onSuccess {
                it.token = mUserInfo?.token
                it.userName = mUserInfo?.userName
                it.email = mUserInfo?.email
                it.avatarUrl = mUserInfo?.avatarUrl
                it.phoneNum = mUserInfo?.phoneNum
                it.registerDate = mUserInfo?.registerDate
                // The insert runs off the calling thread, and nothing is written while mManager is
                // null.
                ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
                    mManager?.obtainRoomDatabase(AccountRoomDB::class.java, "account.db")
                        ?.userInfoDao()?.insertUser(it)
                }
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    private fun clearDB() {
        // Deletion goes through the executor, so it may not have finished when cleanData returns.
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit {
            mManager?.obtainRoomDatabase(AccountRoomDB::class.java, "account.db")
                ?.userInfoDao()?.deleteAll()
        }
    }
}
