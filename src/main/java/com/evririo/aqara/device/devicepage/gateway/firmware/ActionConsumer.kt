/*
 * Adapts a no-argument lambda to an RxJava Consumer of Long, ignoring the emitted value.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import io.reactivex.functions.Consumer

class ActionConsumer(private val action: () -> Unit) : Consumer<Long> {
    override fun accept(t: Long?) {
        action()
    }
}
