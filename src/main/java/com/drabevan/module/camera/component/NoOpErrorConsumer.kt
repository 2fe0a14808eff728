/*
 * RxJava error consumer that ignores every throwable, null ones included.
 */
package com.drabevan.module.camera.component

import io.reactivex.functions.Consumer

object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}
