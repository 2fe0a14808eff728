/*
 * Closes a dialog as soon as that dialog is cancelled, for any dialog passed in.
 */
package com.evririo.aqara.device.settingpage.view

import android.content.DialogInterface

object DismissOnCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
