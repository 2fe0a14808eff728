/*
 * Reports errors at debug level rather than error level; a throwable without a message is written
 * as the text "null".
 */
package com.drabevan.module.camera.viewmodel

import com.drabevan.external.utils.log.Logs
import io.reactivex.functions.Consumer

/**
 * Logs only the throwable's message.
 */
object ThrowableMessageLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logs.d(t.message.toString())
    }
}
