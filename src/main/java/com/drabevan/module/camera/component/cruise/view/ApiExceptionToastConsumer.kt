package com.drabevan.module.camera.component.cruise.view

import app.common.util.ClickGuard
import com.drabevan.external.http.exception.ApiException
import io.reactivex.functions.Consumer

/**
 * API异常消息消费者
 */
object ApiExceptionToastConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Same mapping as ApiExceptionMessageConsumer, written as a statement body returning Unit.
        when (t) {
            is ApiException -> ClickGuard.showToast(t.errMsg)
            else -> ClickGuard.showToast(t.message)
        }
    }
}
