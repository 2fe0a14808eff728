package com.drabevan.module.login.model.entity.body

/**
 * Closes the account for good, confirmed with a verification code sent to it.
 */
data class AccountLogoutBody(
    var account: String,
    var countryCode: String?,
    var authCode: String
)
