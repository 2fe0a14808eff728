package com.drabevan.module.login.model.entity.body

/**
 * Asks for a verification code sent to the account; e-mail accounts go out without a region code.
 */
data class GetCaptchaBody(
    var account: String,
    var countryCode: String
)
