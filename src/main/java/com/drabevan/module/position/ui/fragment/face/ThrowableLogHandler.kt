/*
 * Error consumer for RxJava streams that prints the throwable's stack trace.
 */
package com.drabevan.module.position.ui.fragment.face

import io.reactivex.functions.Consumer

object ThrowableLogHandler : Consumer<Throwable> {
	override fun accept(it: Throwable) {
		it.printStackTrace()
	}
}
