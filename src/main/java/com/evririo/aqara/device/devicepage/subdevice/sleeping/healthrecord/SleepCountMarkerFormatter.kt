/*
 * Builds the marker text for a count point from the start and end hours of its LogEntity and the y
 * value rounded with Math.round. For example, 14.6 gives "22:00~23:00 15次/分". Points without a
 * LogEntity show nothing.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import com.github.mikephil.charting.data.Entry
import com.drabevan.external.utils.DateUtil
import com.evririo.aqara.device.lock.bean.LogEntity
import com.github.mikephil.charting.formatter.ValueFormatter

class SleepCountMarkerFormatter : ValueFormatter() {
    override fun getPointLabel(entry: Entry?): String {
        return if (entry?.data is LogEntity && entry != null) {
            val startTime =
                DateUtil.formatDate("HH:00", (entry.data as LogEntity).timeStamp)
            val endTime =
                DateUtil.formatDate("HH:00", (entry.data as LogEntity).endTimeStamp)
            "${startTime}~${endTime} ${Math.round(entry.y)}次/分"
        } else ""
    }
}
