/*
 * Writes an error's message to the error log; a null message is logged as the text "null".
 */
package com.drabevan.module.camera.viewmodel

import com.drabevan.external.utils.log.Logs
import io.reactivex.functions.Consumer

object ThrowableLogConsumer:Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logs.e(t.message.toString())
    }
}
