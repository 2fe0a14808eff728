package com.drabevan.module.login.ui.fragment

import com.drabevan.module.login.model.entity.body.SignInWithPwdBody
import com.drabevan.module.login.viewmodel.SetPwdViewModel
import com.drabevan.external.utils.EncryptUtils
import java.util.Locale

class PwdSubmitAction(
    private val model: SetPwdViewModel,
    private val fragment: SetPwdFragment
) : (String) -> Unit {
    /**
     * Nothing is sent while mNewPwd is null. The encoded value is lower-cased with the
     * device's default locale.
     */
    override fun invoke(it: String) {
        // The stored value is encoded and lower-cased before signing in
        fragment.mNewPwd?.let {
            val pwd = EncryptUtils.encryptMD5ToString(it).lowercase(Locale.getDefault())
            // The account comes from the fragment at submit time.
            model.loginWithPwd(SignInWithPwdBody(fragment.mAccount, pwd))
        }
    }
}
