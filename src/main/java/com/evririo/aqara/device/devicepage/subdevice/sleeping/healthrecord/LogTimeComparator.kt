/*
 * Orders items by LogEntity timestamp, ascending. Any item that is not a LogEntity makes compare
 * throw ClassCastException.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import com.evririo.aqara.device.lock.bean.LogEntity

class LogTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val first = o1 as LogEntity
        val second = o2 as LogEntity
        return first.timeStamp.compareTo(second.timeStamp)
    }
}
