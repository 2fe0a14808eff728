/*
 * Turns any RxJava error into a toast. An ApiException shows its errMsg, and any other throwable
 * shows its own message. One shared instance is exposed through the companion.
 */
package com.drabevan.module.camera.component.cruise.view

import com.drabevan.external.http.exception.ApiException
import com.drabevan.external.utils.CommonUtils
import io.reactivex.functions.Consumer

class ApiErrorConsumer private constructor(): Consumer<Throwable> {
    companion object {
        val instance: Consumer<Throwable> = ApiErrorConsumer()
    }
    override fun accept(t: Throwable) {
        if (t is ApiException) {
            CommonUtils.showInfoByToast(t.errMsg)
        } else {
            CommonUtils.showInfoByToast(t.message)
        }
    }
}
