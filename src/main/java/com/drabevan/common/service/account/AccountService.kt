/*
 * Serves the account route by passing each call to AccountManager.getInstance(), which holds the
 * stored user; this class keeps no state of its own. The four sign-out members, onLogout, logout,
 * clearAccount and onTermsDisagreed, all call cleanData, so here they act alike. Reads of user
 * fields go through getUserInfo and give null when no user is stored. Nick name and avatar changes
 * edit the stored UserInfo and write it back with saveData.
 */
package com.drabevan.common.service.account

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.drabevan.external.utils.json.JsonsKt
import com.drabevan.module.account.AccountManager
import com.drabevan.module.account.model.entity.UserInfo

/**
 * The account service behind "/account/IAccount": each member hands over to the account module's
 * AccountManager, which keeps the signed-in user.
 */
@Route(path = "/account/IAccount")
class AccountService : IAccount {

    /**
     * Nothing is prepared here; the stored user is loaded by initAccountDb.
     */
    override fun init(context: Context?) {
    }

    override fun initAccountDb(context: Context, result: (String?) -> Unit) {
        AccountManager.getInstance().init(context, result)
    }

    override fun isLogin(): Boolean {
        return AccountManager.getInstance().isLogin()
    }

    override fun getUserId(): String {
        return AccountManager.getInstance().getUserId()
    }

    override fun getUserToken(): String {
        return AccountManager.getInstance().getUserToken()
    }

    override fun getUserInfoJson(): String {
        // With no stored user, the result is "" rather than serialized JSON.
        val userInfo = AccountManager.getInstance().getUserInfo() ?: return ""
        return JsonsKt.toJson(userInfo)
    }

    override fun onLogout() {
        AccountManager.getInstance().cleanData()
    }

    override fun logout() {
        AccountManager.getInstance().cleanData()
    }

    override fun clearAccount() {
        AccountManager.getInstance().cleanData()
    }

    override fun onTermsDisagreed() {
        AccountManager.getInstance().cleanData()
    }

    override fun getNickName(): String? {
        return AccountManager.getInstance().getUserInfo()?.nickName
    }

    override fun getUserAccount(): String? {
        val userInfo = AccountManager.getInstance().getUserInfo() ?: return null
        return when {
            !TextUtils.isEmpty(userInfo.phoneNum) -> userInfo.phoneNum
            !TextUtils.isEmpty(userInfo.email) -> userInfo.email
            else -> userInfo.userName
        }
    }

    override fun getAvatarUrl(): String? {
        return AccountManager.getInstance().getUserInfo()?.avatarUrl
    }

    override fun getEmail(): String? {
        return AccountManager.getInstance().getUserInfo()?.email
    }

    override fun getPhoneNum(): String? {
        return AccountManager.getInstance().getUserInfo()?.phoneNum
    }

    override fun onNickNameChanged(nickName: String?) {
        keepUserInfo { it.nickName = nickName }
    }

    override fun onAvatarChanged(avatarUrl: String?) {
        keepUserInfo { it.avatarUrl = avatarUrl }
    }

    /** Changes the stored user and stores it again as sign-in stores it. */
    private fun keepUserInfo(change: (UserInfo) -> Unit) {
        // With no stored user, the change is dropped and nothing is saved; token and userId are
        // passed back unchanged.
        val userInfo = AccountManager.getInstance().getUserInfo() ?: return
        change(userInfo)
        AccountManager.getInstance().saveData(userInfo.token, userInfo.userId, null, userInfo)
    }
}
