package com.drabevan.common.service.login

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.template.IProvider
import com.drabevan.external.http.ApiResponseWithJava
import com.uber.autodispose.ScopeProvider
import io.reactivex.Flowable

/**
 * The login service, reached through the "/login/ILogin" route: opens the login screens, signs in
 * and out, and reports the login state (message and code) to the app.
 */
interface ILogin : IProvider {

    fun updateFirstStartCache(isFirst: Boolean)

    /**
     * result gets the message and code of each later login action.
     */
    fun observerLoginState(result: (String, Int) -> Unit)

    /**
     * Checks the signed-in user and the terms it agreed to; result gets whether that succeeded.
     */
    fun autoLogin(scopeProvider: ScopeProvider, result: (Boolean, Any) -> Unit, context: Context?)

    fun accountLogout(result: (String, Int) -> Unit)

    /**
     * Opens the login screen (flags: the intent flags; negative for a new task), then reports the
     * login actions to result.
     */
    fun goLogin(context: Context?, flags: Int?, result: (String, Int) -> Unit)

    /**
     * Signs in with account and (hashed) password; the answer's data is the signed-in user as JSON.
     */
    fun login(account: String, pwd: String, scopeProvider: ScopeProvider): LiveData<ApiResponseWithJava<String>>

    fun logout(userId: String, clientId: String): Flowable<ApiResponseWithJava<String>>

    fun clearInfo()

    fun autoWeChatLogin(code: String?, appId: String?, secret: String?)

    fun autoWeChatLogin(openId: String?, nickName: String?)

    fun goSignUp(activity: FragmentActivity?)
}
