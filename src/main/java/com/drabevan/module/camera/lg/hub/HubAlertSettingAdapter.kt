/*
 * Gives VolumeItem rows view type 10 and leaves every other row's type to LifeHelperAdapter.
 */
package com.drabevan.module.camera.lg.hub

import camera.volume.VolumeItem
import com.drabevan.external.base.ui.adapter.LifeHelperAdapter

class HubAlertSettingAdapter : LifeHelperAdapter() {
    override fun getItemType(data: List<*>, position: Int): Int {
        val item = data[position]
        // Volume items use their own view type
        return if (item is VolumeItem) {
            10
        } else {
            super.getItemType(data, position)
        }
    }
}
