package com.drabevan.external.manager.session

/** Told by SessionManager when the user's token or user info has changed. */
interface SessionChangedListener {
    fun onTokenInfoChanged(session: ISessionDelegate)

    fun onUserInfoChanged(session: ISessionDelegate)
}
