/*
 * Swallows any error, null included, so a subscription's error path does nothing.
 */
package com.drabevan.module.camera.viewmodel

import io.reactivex.functions.Consumer

object ThrowableIgnoreConsumer:Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
