/*
 * Closes the dialog on any result, ignoring the result string, which may be null.
 */
package com.drabevan.module.camera.component.cruise.view

import androidx.fragment.app.DialogFragment
import commonui.dialog.edit.OnDialogResultListener

class DialogDismissListener : OnDialogResultListener {
    override fun onResult(dialog: DialogFragment, result: String?) {
        dialog.dismiss()
    }
}
