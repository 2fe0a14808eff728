package com.drabevan.module.position.ui.fragment.face

import s.a.x0.g

internal object ErrorLogger : g<Throwable> {
    override fun accept(t: Throwable) {
        // Prints the stack trace only, so the stream error is not rethrown.
        t.printStackTrace()
    }
}
