/*
 * Left-button click handler for CustomAlertDialog that only dismisses the dialog, and does nothing
 * if it is null.
 */
package com.drabevan.module.camera.lg.uplusbox.ui

import android.app.Dialog
import android.view.View
import commonui.dialog.edit.CustomAlertDialog

class DialogDismissListener : CustomAlertDialog.OnDialogLeftClickListener {
    override fun onClick(view: View?, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
