/*
 * RxJava mapper that returns a list's first string, or an empty string when the list or its first
 * entry is empty.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import io.reactivex.functions.Function

object FirstStringMapper : Function<List<String>, String> {
    override fun apply(strings: List<String>): String {

        return if (strings.isNotEmpty() && strings[0].isNotEmpty()) {
            strings[0]
        } else {
            ""
        }
    }

}
