package com.drabevan.module.login.model.entity.body

/**
 * Replaces the signed-in user's password: the old one and the new one.
 */
data class ResetPwdBody(
    var oldPassword: String?,
    var newPassword: String?
)
