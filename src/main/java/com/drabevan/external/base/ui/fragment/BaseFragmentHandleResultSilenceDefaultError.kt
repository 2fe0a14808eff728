package com.drabevan.external.base.ui.fragment

// No-op default for the (Int, String?) callback of handleResultSilence.
object BaseFragmentHandleResultSilenceDefaultError : (Int, String?) -> Unit {
    /**
     * Body is empty, so the code and message are discarded when unhandled.
     */
    override fun invoke(code: Int, message: String?) {}
}
