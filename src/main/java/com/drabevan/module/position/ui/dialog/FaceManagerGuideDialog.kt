package com.drabevan.module.position.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.drabevan.module.position.R

/**
 * How faces get onto a device: enter them in the home's settings, then import them here.
 * Confirming goes on to adding faces.
 */
class FaceManagerGuideDialog(
        private val onConfirm: () -> Unit,
        private val onCancel: () -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                    .setMessage(R.string.position_face_guide_content)
                    .setPositiveButton(R.string.position_confirm) { _, _ -> onConfirm() }
                    .setNegativeButton(R.string.public_cancel) { _, _ -> onCancel() }
                    .create()
}
