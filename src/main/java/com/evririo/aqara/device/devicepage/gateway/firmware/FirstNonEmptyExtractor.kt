/*
 * RxJava mapping function that turns a string list into its first element, or an empty string when
 * the list is empty.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import io.reactivex.functions.Function

object FirstNonEmptyExtractor : Function<List<String>, String> {
    override fun apply(strings: List<String>): String {
        return if (strings.isEmpty() || strings[0].isEmpty()) "" else strings[0]
    }
}
