/*
 * Failure callback that drops both the device and the integer it receives.
 */
package app.device.lock.ble

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.callback.FailCallback

object NoOpRssiCallback : FailCallback {
    override fun onRequestFailed(device: BluetoothDevice, rssi: Int) {}
}
