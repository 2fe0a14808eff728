/*
 * A shared, stateless left-button handler for CustomAlertDialog that dismisses the dialog it was
 * invoked on.
 */
package com.evririo.aqara.device.settingWidget

import android.app.Dialog
import android.view.View
import app.ui.dialog.CustomAlertDialog

object DialogDismissListener : CustomAlertDialog.LeftClickListener {
    override fun onLeftClick(view: View, dialog: Dialog) {
        dialog.dismiss()
    }
}
