/*
 * Handles login actions. A logout action passes its message and code to the callback. Any action
 * whose code is 0 also closes the login wrapper activity.
 */
package com.drabevan.module.login.service

import app.shared.arms.framework.base.AppServices
import app.login.Action
import app.login.LoginCallbackListener
import com.drabevan.module.login.ui.activity.LoginWrapperActivity

class LoginActionListener(
    private val callback: (String, Int) -> Unit
) : LoginCallbackListener {

    override fun onLoginAction(action: Action) {
        // The two checks are independent, so a logout action with code 0 both notifies the
        // callback and closes the page.
        if (action is Action.AccountLogoutAction) {
            callback(action.message(), action.code())
        }

        // 结果码为 0 时关闭登录页
        if (action.code() == 0) {
            AppServices.getInstance().finishActivity(LoginWrapperActivity::class.java)
        }
    }
}
