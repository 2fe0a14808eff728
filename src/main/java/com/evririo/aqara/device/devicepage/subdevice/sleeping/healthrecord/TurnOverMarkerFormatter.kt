/*
 * Builds the marker text for a turn-over point from its LogEntity's start and end hours plus the
 * entity's own valueFloat rounded, not the plotted y. For example, 3.4 gives "翻身3次". Points
 * without a LogEntity show nothing.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import com.github.mikephil.charting.data.Entry
import com.drabevan.external.utils.DateUtil
import com.evririo.aqara.device.lock.bean.LogEntity
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.roundToInt

class TurnOverMarkerFormatter : ValueFormatter() {
    override fun getPointLabel(entry: Entry?): String {
        return if (entry?.data is LogEntity && entry != null) {
            val startTime =
                DateUtil.formatDate("HH:00", (entry.data as LogEntity).timeStamp)
            val endTime =
                DateUtil.formatDate("HH:00", (entry.data as LogEntity).endTimeStamp)
            "${startTime}~${endTime} 翻身${(entry.data as LogEntity).valueFloat.roundToInt()}次"
        } else ""
    }
}
