package com.drabevan.module.login.model.entity.body

/**
 * Sign-in with account and password; the password goes out as the caller hashed it.
 */
data class SignInWithPwdBody(
    var account: String?,
    var password: String?
)
