/*
 * Discards any throwable, null included, leaving an error callback with no effect.
 */
package com.drabevan.module.camera.viewmodel

import io.reactivex.functions.Consumer

object ThrowableNoopConsumer:Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
