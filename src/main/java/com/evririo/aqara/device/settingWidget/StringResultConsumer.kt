/*
 * Forwards each emitted string to the callback's onSuccess; with a null callback, values are
 * dropped.
 */
package com.evririo.aqara.device.settingWidget

import app.device.util2.ResultCallback
import io.reactivex.functions.Consumer

class StringResultConsumer(val callback: ResultCallback<String>?) : Consumer<String> {
    override fun accept(strValue: String) {
        callback?.onSuccess(strValue)
    }
}
