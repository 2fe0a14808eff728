/*
 * Handles a right-button click by closing the dialog and then finishing the activity passed in.
 */
package com.drabevan.module.camera.lg.hub

import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import commonui.dialog.edit.CustomAlertDialog

class DialogFinishListener(private val activity: FragmentActivity) : CustomAlertDialog.OnDialogRightClickListener {
    override fun onClick(view: View?, dialog: Dialog?) {
        dialog?.dismiss()
        // This runs even when dialog is null, so the activity is finished either way.
        activity.finish()
    }
}
