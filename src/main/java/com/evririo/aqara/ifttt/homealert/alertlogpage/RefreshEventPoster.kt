/*
 * Posts a StateCodeBean with code 1000 on the default EventBus each time a string result arrives.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import app.ifttt.setting.state.StateCodeBean
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

object RefreshEventPoster : Consumer<String> {
    override fun accept(result: String?) {
        EventBus.getDefault().post(StateCodeBean(1000))
    }
}
