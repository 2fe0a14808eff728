package com.drabevan.module.login.model.entity.body

/**
 * Sign-in with a verification code instead of a password; autoRegister: an account that has not
 * signed up is signed up by this sign-in (the quick sign-in of the code screen).
 */
data class SignInWithCodeBody(
    var account: String?,
    var authCode: String?,
    var autoRegister: Boolean = false
)
