/*
 * Turns an axis value into a label by finding the value's position among the axis entries and
 * using that position as an index into values.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import com.github.mikephil.charting.formatter.ValueFormatter

class StringArrayFormatter(private val values: Array<String>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: com.github.mikephil.charting.components.AxisBase?): String {
        val array = axis?.mEntries
        // With entries [0, 5, 10], a value of 5 gives index 1 and so values[1]. A missing value
        // gives -1, and getOrNull then yields "".
        val index = array?.indexOfFirst { it == value } ?: 0
        return values.getOrNull(index) ?: ""
    }
}
