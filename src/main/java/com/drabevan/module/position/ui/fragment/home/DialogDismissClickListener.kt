/*
 * Left-button listener for a custom alert dialog that only closes the dialog; a null dialog is
 * ignored.
 */
package com.drabevan.module.position.ui.fragment.home

import android.app.Dialog
import android.view.View
import commonui.dialog.edit.CustomAlertDialog

class DialogDismissClickListener : CustomAlertDialog.OnDialogLeftClickListener {
    override fun onClick(view: View?, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
