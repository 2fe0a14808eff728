/*
 * Discards every Throwable passed to it, so chain errors are silently ignored.
 */
package com.drabevan.module.camera.lg.hub

import io.reactivex.functions.Consumer

object ChainErrorIgnorer : Consumer<Throwable> {
    override fun accept(error: Throwable) = Unit
}
