package com.drabevan.module.position.ui.fragment.face

import io.reactivex.functions.Consumer

internal object ErrorLogger2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
