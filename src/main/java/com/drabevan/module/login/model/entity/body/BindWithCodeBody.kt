package com.drabevan.module.login.model.entity.body

/**
 * Binds a phone number or e-mail (confirmed by a verification code) to a WeChat user and signs in.
 */
data class BindWithCodeBody(
    var openId: String?,
    var account: String? = null,
    var authCode: String? = null,
    var nickName: String? = null
)
