/*
 * A left-button listener for a ClearableEditDialog that ignores the typed text and just dismisses
 * that dialog.
 */
package com.evririo.aqara.device.lock.activity

import app.ui.dialog.ClearableEditDialog

class NfcDismissCallback(private val dialog: ClearableEditDialog):ClearableEditDialog.OnLeftClickListener{
    override fun onLeftClick(text: String) {
        dialog.dismiss()
    }

}
