/*
 * Failure callback that ignores the failed device and its integer argument.
 */
package app.device.lock.ble

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.callback.FailCallback

object NoOpSignalCallback : FailCallback {
    override fun onRequestFailed(device: BluetoothDevice, rssi: Int) {}
}
