/*
 * Forwards a code and message to the login state manager, passing a null message on as an empty
 * string.
 */
package com.drabevan.module.login.ui.fragment

import app.login.LoginStateManager

object ErrorReportAction : (Int, String?) -> Unit {
    override fun invoke(p1: Int, p2: String?) {
        LoginStateManager.getInstance().setAccountLogoutResult(p2?:"", p1)
    }
}
