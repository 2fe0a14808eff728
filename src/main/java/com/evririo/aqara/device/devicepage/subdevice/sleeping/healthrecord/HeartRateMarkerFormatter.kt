/*
 * Builds the marker text for a heart-rate point from the start and end hours of its LogEntity plus
 * the truncated y value. For example, 72.9 gives "22:00~23:00 72bpm". Points without a LogEntity
 * show an empty string.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import com.github.mikephil.charting.data.Entry
import com.drabevan.external.utils.DateUtil
import com.evririo.aqara.device.lock.bean.LogEntity
import com.github.mikephil.charting.formatter.ValueFormatter

class HeartRateMarkerFormatter : ValueFormatter() {
    override fun getPointLabel(entry: Entry?): String {
        return if (entry?.data is LogEntity && entry != null) {
            val startTime =
                DateUtil.formatDate("HH:00", (entry.data as LogEntity).timeStamp)
            val endTime =
                DateUtil.formatDate("HH:00", (entry.data as LogEntity).endTimeStamp)
            "${startTime}~${endTime} ${entry.y.toInt()}bpm"
        } else ""
    }
}
