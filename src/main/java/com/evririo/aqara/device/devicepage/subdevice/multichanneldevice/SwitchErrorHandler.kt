/*
 * Error callback for a switch change request; it asks the holder to revert the switch at the
 * stored position.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice

import android.view.View

import io.reactivex.functions.Consumer

internal class SwitchErrorHandler(
    private val position: Int,
    private val listener: SwitchClickListener,
    private val view: View
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        listener.holder.revertSwitch(position)
    }
}
