package com.drabevan.module.login.model.entity.body

/**
 * Signs the user out of this client (the push client id the session was bound to).
 */
data class LogoutBody(
    var userId: String,
    var clientId: String
)
