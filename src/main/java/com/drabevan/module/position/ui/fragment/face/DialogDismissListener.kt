/*
 * Handles a dialog result by ignoring the returned value and just closing the dialog.
 */
package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.DialogFragment
import commonui.dialog.edit.OnDialogResultListener

/** 关闭对话框监听 */
internal class DialogDismissListener : OnDialogResultListener {
    override fun onResult(dialog: DialogFragment, value: String?) {
        // Allowing state loss lets the dismiss run even after the host has saved its state.
        dialog.dismissAllowingStateLoss()
    }
}
