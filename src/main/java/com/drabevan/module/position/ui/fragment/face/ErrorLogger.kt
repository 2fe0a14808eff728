/*
 * Rx error consumer that only prints the throwable's stack trace, without rethrowing.
 */
package com.drabevan.module.position.ui.fragment.face

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
