package com.drabevan.module.position.ui.fragment.face

import s.a.x0.g

object ThrowableLogHandler : g<Throwable> {
	override fun accept(it: Throwable) {
		// Consumes the error so it is not reported as unhandled.
		it.printStackTrace()
	}
}
