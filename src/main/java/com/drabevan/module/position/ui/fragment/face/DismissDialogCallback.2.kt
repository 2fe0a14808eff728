package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.DialogFragment
import commonui.dialog.edit.OnDialogResultListener

class DismissDialogCallback : OnDialogResultListener {

    override fun onResult(dialog: DialogFragment, result: String?) {
        // Dismissing with state loss allowed avoids a crash after the state is saved.
        dialog.dismissAllowingStateLoss()
    }
}
