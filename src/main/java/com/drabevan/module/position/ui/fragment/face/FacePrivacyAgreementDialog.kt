package com.drabevan.module.position.ui.fragment.face

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.drabevan.module.position.R

/**
 * The privacy notice for face data; only its confirm runs the listener (then the page stores the
 * user's agreement).
 */
class FacePrivacyAgreementDialog : DialogFragment() {

    private var confirmListener: (() -> Unit)? = null

    fun setConfirmClickListener(listener: () -> Unit) {
        confirmListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                    .setMessage(R.string.position_face_privacy_content)
                    .setPositiveButton(R.string.position_confirm) { _, _ -> confirmListener?.invoke() }
                    .setNegativeButton(R.string.public_cancel, null)
                    .create()
}
