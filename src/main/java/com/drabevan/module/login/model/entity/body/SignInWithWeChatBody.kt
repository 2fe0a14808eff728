package com.drabevan.module.login.model.entity.body

/**
 * Sign-in (or binding) with a WeChat user: its open id and nickname.
 */
data class SignInWithWeChatBody(
    var openId: String?,
    var nickName: String? = null
)
