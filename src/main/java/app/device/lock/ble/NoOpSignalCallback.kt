package app.device.lock.ble

import android.bluetooth.BluetoothDevice
import y.a.a.a.l3.e

/**
 * Empty e implementation that ignores every signal report it receives.
 */
object NoOpSignalCallback : e {
    override fun a(device: BluetoothDevice, rssi: Int) {}
}
