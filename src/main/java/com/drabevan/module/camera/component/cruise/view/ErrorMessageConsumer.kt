package com.drabevan.module.camera.component.cruise.view

import app.common.util.ClickGuard
import io.reactivex.functions.Consumer

object ErrorMessageConsumer : Consumer<Throwable> {
    /**
     * Shows the throwable's message, which may be null.
     */
    override fun accept(t: Throwable) = ClickGuard.showToast(t.message)
}
