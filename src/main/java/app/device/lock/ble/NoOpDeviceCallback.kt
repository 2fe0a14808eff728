package app.device.lock.ble

import android.bluetooth.BluetoothDevice
import y.a.a.a.l3.k_2

/**
 * Empty k_2 implementation, for callers that need a non-null callback but ignore the device.
 */
object NoOpDeviceCallback : k_2 {
    override fun a(device: BluetoothDevice) {}
}
