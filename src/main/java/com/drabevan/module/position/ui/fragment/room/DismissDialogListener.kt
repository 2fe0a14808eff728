/*
 * Handles a dialog's left-button click by dismissing that dialog, doing nothing when it is null.
 */
package com.drabevan.module.position.ui.fragment.room

import android.app.Dialog
import android.view.View
import commonui.dialog.edit.CustomAlertDialog

class DismissDialogListener : CustomAlertDialog.OnDialogLeftClickListener {
    override fun onClick(v: View?, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
