/*
 * Implements the preset position dialog listener by dismissing whichever dialog it is given.
 */
package com.drabevan.module.camera.component

import androidx.fragment.app.DialogFragment

class PresetPositionDismissListener : AddPresetPositionDialogFragment.PresetPositionDialogListener {
    override fun dismissDialog(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
