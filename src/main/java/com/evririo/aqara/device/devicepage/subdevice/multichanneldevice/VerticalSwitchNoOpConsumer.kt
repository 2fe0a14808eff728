/*
 * Success callback for a vertical switch change that discards the returned string.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice

import io.reactivex.functions.Consumer

internal object VerticalSwitchNoOpConsumer : Consumer<String> {
    override fun accept(s: String) {
    }
}
