package com.evririo.aqara.device.settingWidget

import app.device.util2.ResultCallback
import s.a.x0.g

class StringResultConsumer(val callback: ResultCallback<String>?) : g<String> {
    override fun accept(strValue: String) {
        // A null callback makes this a no-op, dropping the value silently.
        callback?.onSuccess(strValue)
    }
}
