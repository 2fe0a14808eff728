package com.drabevan.module.login.model.entity.body

/**
 * Sets a new password of the account with a verification code (forgotten or changed password).
 */
data class NewPwdBody(
    var account: String?,
    var countryCode: String?,
    var password: String?,
    var authCode: String?
)
