package com.drabevan.module.position.model.entity.request

/**
 * The invited user's answer to a share: result is the reply code the server takes.
 */
data class ReplyInvitationBody(val shareId: String, val result: Int)
