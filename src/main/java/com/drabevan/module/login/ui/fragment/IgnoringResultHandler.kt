/*
 * Ignores the sign-in result. It records a logout result with code 0 on the login state manager
 * instead.
 */
package com.drabevan.module.login.ui.fragment

import app.login.LoginStateManager
import com.drabevan.module.login.model.entity.result.SignInResult

object IgnoringResultHandler : (SignInResult) -> Unit {
    override fun invoke(result: SignInResult) {
        LoginStateManager.getInstance().setAccountLogoutResult("result_go_to_c", 0)
    }
}
