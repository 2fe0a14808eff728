/*
 * Implements the list dialog click callback by dismissing the clicked dialog.
 */
package com.drabevan.module.camera.component

import androidx.fragment.app.DialogFragment

class ListDialogDismissListener : ListDialog.OnClickListener {
    override fun onClick(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
