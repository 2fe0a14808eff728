/*
 * Discards every Throwable passed to it, so response errors are silently ignored.
 */
package com.drabevan.module.camera.lg.hub

import io.reactivex.functions.Consumer

object ResponseErrorIgnorer : Consumer<Throwable> {
    override fun accept(error: Throwable) = Unit
}
