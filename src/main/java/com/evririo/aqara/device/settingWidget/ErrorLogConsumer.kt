/*
 * An RxJava error consumer that prints the throwable's stack trace and nothing else.
 */
package com.evririo.aqara.device.settingWidget

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
