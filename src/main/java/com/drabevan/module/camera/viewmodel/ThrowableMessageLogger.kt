package com.drabevan.module.camera.viewmodel

import app.common.util.ClickGuard
import io.reactivex.functions.Consumer

/**
 * Logs only the throwable's message through ClickGuard.
 */
object ThrowableMessageLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ClickGuard.log(t.message)
    }
}
