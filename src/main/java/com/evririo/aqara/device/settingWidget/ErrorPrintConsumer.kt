package com.evririo.aqara.device.settingWidget

import s.a.x0.g

object ErrorPrintConsumer : g<Throwable> {
    /**
     * Only prints the stack trace; nothing is rethrown or reported further.
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
