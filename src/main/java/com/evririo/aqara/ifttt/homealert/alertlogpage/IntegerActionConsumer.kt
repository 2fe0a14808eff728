/*
 * Runs a no-argument lambda for every integer emitted and ignores the value itself.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import io.reactivex.functions.Consumer

class IntegerActionConsumer(private val action: () -> Unit) : Consumer<Int> {
    override fun accept(data: Int?) {
        action()
    }
}
