/*
 * Toasts an Rx error: an ApiException shows its errMsg, and any other throwable shows its message.
 */
package com.drabevan.module.camera.component.cruise.view

import app.device.util2.FastClickHelper
import com.drabevan.external.http.exception.ApiException
import io.reactivex.functions.Consumer

/**
 * API异常消息消费者
 */
object ApiExceptionToastConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // There are only two branches, so every error ends in a toast.
        when (t) {
            is ApiException -> FastClickHelper.showToast(t.errMsg)
            else -> FastClickHelper.showToast(t.message)
        }
    }
}
