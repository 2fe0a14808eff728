/*
 * Stateless RxJava error consumer; receiving a Throwable has no effect.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import io.reactivex.functions.Consumer

object EmptyErrorConsumerW : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
