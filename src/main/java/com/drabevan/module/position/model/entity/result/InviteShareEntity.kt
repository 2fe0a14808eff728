package com.drabevan.module.position.model.entity.result

/**
 * The server's answer to an invitation: the id of the new share.
 */
class InviteShareEntity {
    var shareId: String? = null
}
