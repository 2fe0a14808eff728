package com.drabevan.module.login.model.entity.body

/**
 * Sign-up: the new account, its region code, the chosen password and the verification code sent
 * to the account.
 */
data class SignUpBody(
    var account: String?,
    var countryCode: String?,
    var password: String?,
    var authCode: String?
)
