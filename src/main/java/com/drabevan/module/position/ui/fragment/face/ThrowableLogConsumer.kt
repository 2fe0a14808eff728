/*
 * RxJava error callback that prints each received throwable's stack trace.
 */
package com.drabevan.module.position.ui.fragment.face

import io.reactivex.functions.Consumer

object ThrowableLogConsumer : Consumer<Throwable> {
	override fun accept(it: Throwable) {
		it.printStackTrace()
	}
}
