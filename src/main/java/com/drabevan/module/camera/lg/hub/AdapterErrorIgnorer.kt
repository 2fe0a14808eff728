/*
 * Discards every Throwable passed to it, so stream errors are silently ignored.
 */
package com.drabevan.module.camera.lg.hub

import io.reactivex.functions.Consumer

object AdapterErrorIgnorer : Consumer<Throwable> {
    override fun accept(error: Throwable) = Unit
}
