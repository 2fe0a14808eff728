package com.drabevan.module.login.model.entity.body

/**
 * Checks a verification code of the account. isDelete: whether the server drops the code once it
 * checked it (the code screens send false: the code is sent again with the request that follows).
 */
data class CheckCaptchaBody(
    var account: String?,
    var countryCode: String?,
    var authCode: String?,
    var isDelete: Boolean
)
