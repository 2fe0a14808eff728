package app.device.lock.ble

import android.bluetooth.BluetoothDevice
import y.a.a.a.l3.e

/**
 * Empty e implementation that drops the device and its rssi value.
 */
object NoOpRssiCallback : e {
    override fun a(device: BluetoothDevice, rssi: Int) {}
}
