/*
 * Error callback for a vertical switch change request; on any failure it asks the holder to revert
 * the switch at the stored position.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice

import android.view.View

import io.reactivex.functions.Consumer

internal class VerticalSwitchErrorHandler(
    private val position: Int,
    private val listener: VerticalSwitchClickListener,
    private val view: View
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        listener.holder.revertSwitch(position)
    }
}
