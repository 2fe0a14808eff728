/*
 * Closes the dialog on any result, null included; the value itself is discarded.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.DialogFragment
import commonui.dialog.edit.OnDialogResultListener

internal class DismissDialogListener : OnDialogResultListener {
    override fun onResult(dialog: DialogFragment, value: String?) {
        // This dismiss does not fail if the host has already saved its state.
        dialog.dismissAllowingStateLoss()
    }
}
