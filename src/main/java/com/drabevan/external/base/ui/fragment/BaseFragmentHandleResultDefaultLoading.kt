package com.drabevan.external.base.ui.fragment

// No-op default for the single-value callback of handleResult.
object BaseFragmentHandleResultDefaultLoading : (Any?) -> Unit {
    /**
     * Empty body; the value passed in is dropped without being read.
     */
    override fun invoke(it: Any?) {}
}
