package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import com.evririo.aqara.device.lock.bean.LogEntity

class LogTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Throws ClassCastException for any element that is not a LogEntity, despite the generic
        // type; sorts ascending by timeStamp.
        val entities1 = o1 as LogEntity
        val entities2 = o2 as LogEntity
        return entities1.timeStamp.compareTo(entities2.timeStamp)
    }
}
