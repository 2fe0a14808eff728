package com.drabevan.module.camera.component

import s.a.x0.g

/**
 * Swallows every error, so failures routed here are neither logged nor rethrown.
 */
object NoOpErrorConsumer : g<Throwable> {
    override fun accept(t: Throwable?) {

    }
}
