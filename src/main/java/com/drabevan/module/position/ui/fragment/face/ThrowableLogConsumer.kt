package com.drabevan.module.position.ui.fragment.face

import s.a.x0.g

object ThrowableLogConsumer : g<Throwable> {
	override fun accept(it: Throwable) {
		// Printing is the only handling; nothing is rethrown.
		it.printStackTrace()
	}
}
