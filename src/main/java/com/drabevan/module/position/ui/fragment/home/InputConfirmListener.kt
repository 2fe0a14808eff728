/*
 * Validates the name typed into the home-naming input dialog. Empty or invalid text shows a toast
 * and keeps the dialog open. Valid text becomes the home name, enables the fragment's confirm
 * button and closes the dialog.
 */
package com.drabevan.module.position.ui.fragment.home

import android.text.TextUtils
import android.widget.Toast
import com.drabevan.external.utils.FormatUtils
import com.drabevan.module.position.R
import app.arms.base.util.context.AppContextHolder
import com.drabevan.external.utils.ColorUtils
import commonui.dialog.edit.ClearableInputDialog
import java.util.concurrent.atomic.AtomicReference

class InputConfirmListener constructor(
    private val dialogRef: AtomicReference<ClearableInputDialog?>,
    private val fragment: CreateNewHomeFragment
) : ClearableInputDialog.OnRightClickListener {

    override fun onClick(input: String?) {
        // A null input becomes the empty string, so it fails the check below.
        val processedInput = input?.trim() ?: ""
        fragment.inputText = processedInput
        // The trimmed text is saved on the fragment before checking, even when it is then
        // rejected.
        if (TextUtils.isEmpty(fragment.inputText) || !FormatUtils.isPosDevServiceFormatValid(
                fragment.inputText
            )
        ) {
            val toastStr = fragment.getString(R.string.position_accessory_dialog_limit_character)
            Toast.makeText(fragment.requireActivity(), toastStr, Toast.LENGTH_SHORT).show()
        } else {
            // The name is shown only after it passes validation.
            fragment.setHomeName(fragment.inputText)
            fragment.getConfirmButton().apply {
                isEnabled = true
                setTextColor(
                    ColorUtils.getColor(
                        AppContextHolder.getContext(),
                        R.color.public_color_7096e5
                    )
                )
            }
            // The reference must be set before the click arrives, or this throws.
            dialogRef.get()!!.dismiss()
        }
    }
}
