package com.drabevan.external.base.ui.fragment

// No-op default for the single-value callback of handleResultSilence.
object BaseFragmentHandleResultSilenceDefaultLoading : (Any?) -> Unit {
    /**
     * Body is empty; any value, including null, is accepted and ignored.
     */
    override fun invoke(it: Any?) {}
}
