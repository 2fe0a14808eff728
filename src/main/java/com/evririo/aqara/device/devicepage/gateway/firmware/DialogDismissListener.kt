/*
 * Left-button listener for CustomAlertDialog that dismisses the dialog it receives and does
 * nothing if that dialog is null.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import android.app.Dialog
import android.view.View
import commonui.dialog.edit.CustomAlertDialog

class DialogDismissListener : CustomAlertDialog.OnDialogLeftClickListener{
    // 关闭当前 Dialog
    override fun onClick(v: View?, d: Dialog?) {
        d?.dismiss()
    }

}
