/*
 * Completion callback that does nothing when a request on the device succeeds.
 */
package app.device.lock.ble

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.callback.SuccessCallback

object NoOpDeviceCallback : SuccessCallback {
    override fun onRequestCompleted(device: BluetoothDevice) {}
}
