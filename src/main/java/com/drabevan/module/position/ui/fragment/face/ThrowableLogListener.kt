package com.drabevan.module.position.ui.fragment.face

import s.a.x0.g

object ThrowableLogListener : g<Throwable> {
	override fun accept(it: Throwable) {
		// Any throwable is printed and then ignored.
		it.printStackTrace()
	}
}
