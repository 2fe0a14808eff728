package com.drabevan.module.camera.ui.cell.volume

import camera.volume.VolumeItem

/**
 * The volume cell of the camera setting lists; its listener hears the volume the user slides to.
 */
class VolumeCellViewBinder {

    interface OnSeekBarChangeListener {
        fun onProgressChanged(settingPageBean: VolumeItem, value: Int)
    }
}
