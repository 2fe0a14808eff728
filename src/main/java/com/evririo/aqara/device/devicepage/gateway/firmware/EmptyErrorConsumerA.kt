/*
 * Stateless RxJava error consumer that swallows any Throwable it receives.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import io.reactivex.functions.Consumer

object EmptyErrorConsumerA : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
    }
}
