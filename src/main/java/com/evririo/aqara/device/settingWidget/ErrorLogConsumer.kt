package com.evririo.aqara.device.settingWidget

import s.a.x0.g

object ErrorLogConsumer : g<Throwable> {
    /**
     * Errors are only printed, so the stream ends without any notice to the user.
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
