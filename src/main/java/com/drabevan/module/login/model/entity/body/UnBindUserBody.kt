package com.drabevan.module.login.model.entity.body

/**
 * Unbinds the phone number or e-mail from the user, confirmed with a verification code sent to it.
 */
data class UnBindUserBody(
    var account: String,
    var countryCode: String?,
    var authCode: String
)
