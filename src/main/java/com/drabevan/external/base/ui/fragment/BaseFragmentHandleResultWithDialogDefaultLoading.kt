package com.drabevan.external.base.ui.fragment

// No-op default for the single-value callback of handleResultWithDialog.
object BaseFragmentHandleResultWithDialogDefaultLoading : (Any?) -> Unit {
    /**
     * Empty body; the received value, null or not, is simply discarded.
     */
    override fun invoke(it: Any?) {}
}
