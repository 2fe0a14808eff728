/*
 * Dialog result listener that ignores the entered text and dismisses the dialog, even after state
 * is saved.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.DialogFragment
import commonui.dialog.edit.OnDialogResultListener

class DismissDialogCallback : OnDialogResultListener {
    override fun onResult(dialog: DialogFragment, editableText: String?) {
        dialog.dismissAllowingStateLoss()
    }
}
