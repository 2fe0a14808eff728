/*
 * Supplies the text that each LabelsView chip shows for a device type, which is the entry's
 * category name.
 */
package com.evririo.aqara.search.ui

import android.widget.TextView
import com.donkingliang.labels.LabelsView
import com.evririo.aqara.device.repository.entity.DeviceTypeInfo

object DeviceTypeLabelTextProvider : LabelsView.LabelTextProvider<DeviceTypeInfo> {
    override fun getLabelText(label: TextView?, position: Int, data: DeviceTypeInfo?): String {

        // A null entry throws here.
        return data!!.categoryName
    }
}
