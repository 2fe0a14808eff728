/*
 * Dialog left-button listener that only dismisses the dialog, exposed as one shared instance
 * through the companion because the constructor is private.
 */
package com.evririo.aqara.device.lock.activity

import android.app.Dialog
import android.view.View
import app.ui.dialog.CustomAlertDialog

class DismissLeftClickListener private constructor():CustomAlertDialog.LeftClickListener {
    companion object{
        val instance:DismissLeftClickListener = DismissLeftClickListener()
    }
    override fun onLeftClick(v: View?, dialog: Dialog) {
        dialog.dismiss()
    }
}
