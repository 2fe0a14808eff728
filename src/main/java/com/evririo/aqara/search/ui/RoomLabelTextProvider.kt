/*
 * Supplies the text that each LabelsView chip shows for a room search entry, which is its room
 * name.
 */
package com.evririo.aqara.search.ui

import android.widget.TextView
import com.donkingliang.labels.LabelsView
import com.evririo.aqara.device.repository.entity.RoomSearchInfo

object RoomLabelTextProvider : LabelsView.LabelTextProvider<RoomSearchInfo> {
    override fun getLabelText(label: TextView?, position: Int, data: RoomSearchInfo?): String {
        // A null entry throws here.
        return data!!.roomName
    }

}
