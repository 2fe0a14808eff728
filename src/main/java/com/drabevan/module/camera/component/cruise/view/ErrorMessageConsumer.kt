/*
 * Toasts any Rx error's message, with no special case for ApiException.
 */
package com.drabevan.module.camera.component.cruise.view

import app.device.util2.FastClickHelper
import io.reactivex.functions.Consumer

object ErrorMessageConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = FastClickHelper.showToast(t.message)
}
