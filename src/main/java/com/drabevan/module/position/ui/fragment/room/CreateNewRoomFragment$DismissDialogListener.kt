/*
 * Left-button handler for a CustomAlertDialog that only dismisses the dialog, and does nothing
 * when the dialog is null.
 */
package com.drabevan.module.position.ui.fragment.room

import android.app.Dialog
import android.view.View
import commonui.dialog.edit.CustomAlertDialog

class `CreateNewRoomFragment$DismissDialogListener` : CustomAlertDialog.OnDialogLeftClickListener {
    override fun onClick(view: View?, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
