/*
 * Left-button handler for a custom alert dialog that does nothing but dismiss the dialog, when one
 * is passed.
 */
package com.evririo.aqara.device.devicewidgets.sleeping

import android.app.Dialog
import android.view.View
import app.ui.dialog.CustomAlertDialog

object DialogDismissListener : CustomAlertDialog.LeftClickListener {
    override fun onLeftClick(v: View?, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
