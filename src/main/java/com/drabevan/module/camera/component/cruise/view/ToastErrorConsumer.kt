/*
 * Shows the message of any RxJava error as a toast, without reading ApiException's errMsg. One
 * shared instance is exposed.
 */
package com.drabevan.module.camera.component.cruise.view

import com.drabevan.external.utils.CommonUtils
import io.reactivex.functions.Consumer

class ToastErrorConsumer private constructor(): Consumer<Throwable> {
    companion object {
        val instance: Consumer<Throwable> = ToastErrorConsumer()
    }

    override fun accept(t: Throwable) {
        CommonUtils.showInfoByToast(t.message)
    }
}
