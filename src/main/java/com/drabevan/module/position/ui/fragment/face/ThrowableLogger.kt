/*
 * Consumer for RxJava error paths; it prints each throwable's stack trace.
 */
package com.drabevan.module.position.ui.fragment.face

import io.reactivex.functions.Consumer

object ThrowableLogger : Consumer<Throwable> {
	override fun accept(it: Throwable) {
		it.printStackTrace()
	}
}
