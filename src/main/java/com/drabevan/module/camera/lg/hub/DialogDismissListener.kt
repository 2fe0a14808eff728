/*
 * Handles a left-button click by closing the clicked dialog, and does nothing when no dialog is
 * given.
 */
package com.drabevan.module.camera.lg.hub

import android.app.Dialog
import android.view.View
import commonui.dialog.edit.CustomAlertDialog

class DialogDismissListener : CustomAlertDialog.OnDialogLeftClickListener {
    override fun onClick(view: View?, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
