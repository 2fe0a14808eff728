/*
 * RxJava Consumer of String that ignores every value it receives.
 */
package com.evririo.aqara.device.configview.widget

import io.reactivex.functions.Consumer

object NoOpStringConsumer : Consumer<String> {
    override fun accept(t: String) {
    }
}
