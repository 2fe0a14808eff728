package com.drabevan.module.position.model.entity.request

/**
 * Invites an account to a position (home) with a permission; remark is the name the member gets
 * in the list, hint the inviter's name shown to the invited user.
 */
data class InviteShareBody(
    val positionId: String,
    val account: String,
    val permission: Int,
    val remark: String,
    val hint: String
)
