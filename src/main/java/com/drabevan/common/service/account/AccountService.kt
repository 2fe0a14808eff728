package com.drabevan.common.service.account

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.drabevan.external.utils.json.JsonsKt
import com.evririo.aqara.login.bean.UserInfo
import app.account.UserAccount

/**
 * The account service behind "/account/IAccount". The signed-in user is the one the sign-in
 * stored with UserAccount.saveToken, so a fresh install has none.
 */
@Route(path = "/account/IAccount")
class AccountService : IAccount {

    private var context: Context? = null

    override fun init(context: Context?) {
        this.context = context?.applicationContext
    }

    override fun initAccountDb(context: Context, result: (String) -> Unit) {
        this.context = context.applicationContext
        result(getUserInfoJson())
    }

    override fun isLogin(): Boolean {
        return UserAccount.isLogin2(context)
    }

    override fun getUserId(): String {
        return UserAccount.getUserId(context)
    }

    override fun getUserToken(): String {
        return UserAccount.getToken(context)
    }

    override fun getUserInfoJson(): String {
        if (!isLogin()) {
            return ""
        }
        val userInfo = UserInfo()
        userInfo.token = getUserToken()
        userInfo.userId = getUserId()
        return JsonsKt.toJson(userInfo)
    }
}
