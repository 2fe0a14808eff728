/*
 * Wraps a Kotlin lambda as an RxJava error consumer and runs it with each throwable.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import io.reactivex.functions.Consumer

class ErrorConsumer(private val action: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        action(throwable)
    }
}
