package com.drabevan.external.base.ui.fragment

// No-op default for the (Int, String?) callback of handleResultWithDialog.
object BaseFragmentHandleResultWithDialogDefaultError : (Int, String?) -> Unit {
    /**
     * Empty body, so the code and message go nowhere unless replaced.
     */
    override fun invoke(code: Int, message: String?) {}
}
