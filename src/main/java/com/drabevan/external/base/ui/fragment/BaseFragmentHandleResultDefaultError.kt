package com.drabevan.external.base.ui.fragment

// No-op default for the (Int, String?) callback of handleResult.
object BaseFragmentHandleResultDefaultError : (Int, String?) -> Unit {
    /**
     * Empty body, so a caller that passes no callback ignores the code and message.
     */
    override fun invoke(code: Int, message: String?) {}
}
