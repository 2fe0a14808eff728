/*
 * Handles a right-button click: dismisses the dialog when one is passed, then runs the given
 * action.
 */
package com.drabevan.module.position.ui.fragment.address

import android.app.Dialog
import android.view.View
import commonui.dialog.edit.CustomAlertDialog

/**
 * 关闭弹窗并执行右侧按钮操作
 */
class DialogRightClickListener(private val action: () -> Unit) :
    CustomAlertDialog.OnDialogRightClickListener {
    override fun onClick(v: View?, dialog: Dialog?) {
        dialog?.dismiss()
        action()
    }
}
