/*
 * A shared singleton left-button handler for CustomAlertDialog that only dismisses the dialog, and
 * does nothing when the dialog is null.
 */
package app.device.settingwidget

import android.app.Dialog
import android.view.View
import app.ui.dialog.CustomAlertDialog

object DialogDismissListener : CustomAlertDialog.LeftClickListener {
    override fun onLeftClick(v: View?, dia: Dialog?) {
        dia?.dismiss()
    }
}
