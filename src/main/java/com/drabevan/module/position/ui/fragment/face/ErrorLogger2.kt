package com.drabevan.module.position.ui.fragment.face

import s.a.x0.g

internal object ErrorLogger2 : g<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
