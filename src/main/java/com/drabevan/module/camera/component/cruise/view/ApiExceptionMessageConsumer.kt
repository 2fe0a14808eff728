/*
 * Shows a toast for an Rx error, using the API error text for an ApiException and the throwable's
 * own message for anything else.
 */
package com.drabevan.module.camera.component.cruise.view

import app.device.util2.FastClickHelper
import com.drabevan.external.http.exception.ApiException
import io.reactivex.functions.Consumer

/**
 * API异常消息消费者
 */
object ApiExceptionMessageConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = when (t) {
        is ApiException -> FastClickHelper.showToast(t.errMsg)
        else -> FastClickHelper.showToast(t.message)
    }
}
