/*
 * Completes a sign-in from the set-password screen by tagging the result with the fragment's
 * account, asking to bind a third-party account when an openId exists, and then telling the login
 * state manager to go to the main screen.
 */
package com.drabevan.module.login.ui.fragment

import android.text.TextUtils
import app.login.LoginStateManager
import com.drabevan.module.login.model.entity.body.SignInWithWeChatBody
import com.drabevan.module.login.model.entity.result.SignInResult
import com.drabevan.module.login.viewmodel.SetPwdViewModel

class SignInResultAction(
    private val model: SetPwdViewModel,
    private val fragment: SetPwdFragment
) : (SignInResult) -> Unit {

    override fun invoke(p1: SignInResult) {
        onSignInResult(p1)
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty openId, so either one skips the bind.
     */
    fun onSignInResult(signInResult: SignInResult) {
        signInResult.apply {
            setAccount(fragment.mAccount)
        }
        // A third-party sign-in also binds the third-party account
        if (!TextUtils.isEmpty(fragment.openId)) {
            model.bindThirdPart(
                SignInWithWeChatBody(
                    fragment.openId?:"",
                    nickName = fragment.nickName
                )
            )
        }
        // This call is made with code 0 whether or not a bind was requested.
        LoginStateManager.getInstance().setAccountLogoutResult("go_main", 0)
    }
}
