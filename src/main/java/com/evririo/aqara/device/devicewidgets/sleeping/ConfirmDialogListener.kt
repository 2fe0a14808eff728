/*
 * Right-button handler for a custom alert dialog: it runs the supplied action first, then
 * dismisses the dialog if one was passed.
 */
package com.evririo.aqara.device.devicewidgets.sleeping

import android.app.Dialog
import android.view.View
import app.ui.dialog.CustomAlertDialog

class ConfirmDialogListener(private val action: () -> Unit) : CustomAlertDialog.RightClickListener {
    override fun onRightClick(v: View?, dialog: Dialog?) {
        action.invoke()
        dialog?.dismiss()
    }
}
