/*
 * Handles the confirm click of a name-edit dialog for a member's remark. It trims and validates
 * the input, shows a toast on invalid input, and asks the fragment's view model to change the
 * remark only when the name differs from the one on screen.
 */
package com.drabevan.module.position.ui.fragment.share

import android.text.TextUtils
import android.widget.Toast
import com.drabevan.external.utils.FormatUtils
import com.drabevan.module.position.R
import commonui.dialog.edit.ClearableInputDialog

class NameInputCallback(private val dialog: ClearableInputDialog,private val fragment: MemberAgreedFragment,private val initialName:String,private val targetId: String) : ClearableInputDialog.OnRightClickListener{
    override fun onClick(name: String?) {
        val toast: Toast
        // Null input becomes empty, so it fails the check below.
        val trim = name?.trim() ?: ""
        if (TextUtils.isEmpty(trim) || !FormatUtils.isPosDevServiceFormatValid(trim)) {
            val string = fragment.getString(R.string.position_accessory_dialog_limit_character)
            val cxt= fragment.requireActivity()
            toast = Toast.makeText(cxt, string, Toast.LENGTH_SHORT)
            toast.show()
            // Returning without dismissing keeps the dialog open for correction.
            return
        }
        // Compares against the name view's current text, not initialName.
        if (TextUtils.equals(fragment.nameView.text,trim)){
            dialog.dismiss()
            return
        }
        fragment.viewModel.changeRemark(targetId,trim)
        dialog.dismiss()
    }
}
