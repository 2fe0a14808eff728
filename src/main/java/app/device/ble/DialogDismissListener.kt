/*
 * Left-button click handler that only dismisses the given dialog and ignores a null dialog.
 */
package app.device.ble

import android.app.Dialog
import android.view.View
import commonui.dialog.edit.CustomAlertDialog.OnDialogLeftClickListener

class DialogDismissListener : OnDialogLeftClickListener {
    override fun onClick(v: View?, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
