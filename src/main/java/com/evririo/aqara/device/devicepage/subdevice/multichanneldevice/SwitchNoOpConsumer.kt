/*
 * Success callback for a switch change that ignores the returned string.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice

import io.reactivex.functions.Consumer

internal object SwitchNoOpConsumer : Consumer<String> {
    override fun accept(s: String) {
    }
}
