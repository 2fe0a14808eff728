/*
 * RxJava error consumer that prints each throwable's stack trace.
 */
package com.evririo.aqara.home

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
