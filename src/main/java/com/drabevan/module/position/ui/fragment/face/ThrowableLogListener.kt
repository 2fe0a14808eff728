/*
 * Prints the stack trace of every throwable it receives from RxJava.
 */
package com.drabevan.module.position.ui.fragment.face

import io.reactivex.functions.Consumer

object ThrowableLogListener : Consumer<Throwable> {
	override fun accept(it: Throwable) {
		it.printStackTrace()
	}
}
