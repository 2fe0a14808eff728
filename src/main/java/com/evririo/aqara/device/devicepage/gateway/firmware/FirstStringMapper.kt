package com.evririo.aqara.device.devicepage.gateway.firmware

import s.a.x0.o_2

/**
 * Yields the first string, or "" when the list is empty or the first entry is blank-empty, so an
 * empty list never throws.
 */
object FirstStringMapper : o_2<List<String>, String> {
    override fun apply(strings: List<String>): String {

        return if (strings.isNotEmpty() && strings[0].isNotEmpty()) {
            strings[0]
        } else {
            ""
        }
    }

}
