/*
 * Behaves like DialogDismissListener: a left-click handler that dismisses the dialog and skips a
 * null one.
 */
package com.drabevan.module.camera.lg.uplusbox.ui

import android.app.Dialog
import android.view.View
import commonui.dialog.edit.CustomAlertDialog

class SecondDialogDismissListener : CustomAlertDialog.OnDialogLeftClickListener {
    override fun onClick(view: View?, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
