package com.drabevan.module.position.ui.fragment.face

import s.a.x0.g

object ThrowableLogger : g<Throwable> {
	override fun accept(it: Throwable) {
		// Errors are printed only; the stream still ends on them.
		it.printStackTrace()
	}
}
