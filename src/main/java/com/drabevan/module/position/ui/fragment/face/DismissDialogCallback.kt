package com.drabevan.module.position.ui.fragment.face

import androidx.fragment.app.DialogFragment
import commonui.dialog.edit.k_2

class DismissDialogCallback : k_2 {
    override fun a(dialog: DialogFragment, editableText: String?) {
        // Allowing state loss avoids a crash if dismissed after the state is saved; entered text
        // is ignored.
        dialog.dismissAllowingStateLoss()
    }
}
