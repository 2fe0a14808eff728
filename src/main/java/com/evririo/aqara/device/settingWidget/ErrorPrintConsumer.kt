/*
 * Handles an RxJava error by printing its stack trace, with no rethrow or recovery.
 */
package com.evririo.aqara.device.settingWidget

import io.reactivex.functions.Consumer

object ErrorPrintConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
