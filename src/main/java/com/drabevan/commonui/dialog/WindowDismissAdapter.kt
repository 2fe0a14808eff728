/*
 * Forwards the platform dialog's dismiss event to the priority window callback, ignoring which
 * dialog was dismissed.
 */
package com.drabevan.commonui.dialog

import android.content.DialogInterface
import ui.window.priority.OnWindowDismissListener as DismissCallback

class WindowDismissAdapter(private val callback: DismissCallback) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        callback.onDismiss()
    }

}
