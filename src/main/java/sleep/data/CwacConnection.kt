package sleep.data

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import app.device.ble.BleAccessManager
import app.device.ble.DeviceConnection

/**
 * The BLE connection of the lumi.light.cwac02 light (and of any model without its own), as
 * ConnectionFactory hands it out. Connecting looks for the device through
 * the app's BLE layer, disconnecting stops looking.
 */
class CwacConnection : DeviceConnection {

    override fun connect() {
        BleAccessManager.getInstance().startBleDeviceDiscovery()
    }

    @SuppressLint("MissingPermission")
    override fun disconnect() {
        BluetoothAdapter.getDefaultAdapter()?.cancelDiscovery()
    }

    override fun connectWithCallback(callback: () -> Unit) {
        connect()
        callback()
    }
}
