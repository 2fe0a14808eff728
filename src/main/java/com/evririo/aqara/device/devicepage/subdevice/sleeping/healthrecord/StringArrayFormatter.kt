package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import n.k.b.a.g.l_2

class StringArrayFormatter(private val values: Array<String>) : l_2() {
    override fun b(value: Float, axis: n.k.b.a.d.a?): String {
        val array = axis?.l
        // With no axis the index is 0, so the first label is used; an unmatched value gives -1.
        val index = array?.indexOfFirst { it == value } ?: 0
        // Out-of-range indices, including -1, produce an empty label.
        return values.getOrNull(index) ?: ""
    }
}
