/*
 * Completion callback that ignores the device passed to it on success.
 */
package app.device.lock.ble

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.callback.SuccessCallback

object NoOpDeviceListener : SuccessCallback {
    override fun onRequestCompleted(it: BluetoothDevice) {}
}
