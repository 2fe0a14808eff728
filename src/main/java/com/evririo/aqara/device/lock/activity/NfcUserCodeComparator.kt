/*
 * Sorts RemoteLocalFingerPasswordsEntity items in ascending order by the integer value of their
 * userCode.
 */
package com.evririo.aqara.device.lock.activity

import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity

/**
 * @FUNCTION: NFC编号的比较器
 */
class NfcUserCodeComparator<T> : Comparator<T> {

    override fun compare(
        o: T,
        o1: T
    ): Int {
        // T is unchecked by the type system, but both arguments are cast to
        // RemoteLocalFingerPasswordsEntity. Any other element type throws ClassCastException
        // during sorting.
        return compareValues(
            (o as RemoteLocalFingerPasswordsEntity).userCode.toInt(),
            (o1 as RemoteLocalFingerPasswordsEntity).userCode.toInt()
        )
    }
}
