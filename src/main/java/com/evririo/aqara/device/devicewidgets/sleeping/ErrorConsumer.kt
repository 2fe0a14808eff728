/*
 * RxJava error consumer that discards every throwable it receives, including null.
 */
package com.evririo.aqara.device.devicewidgets.sleeping

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) { }
}
