package app.ble.callback

import android.bluetooth.BluetoothDevice
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.data.DataMerger
import no.nordicsemi.android.ble.data.DataStream

/**
 * Handles the notifications of a BLE device's characteristic: decodePacket merges the packets of
 * one message (true once the message is complete), onDataReceived gets the merged message.
 * Written from its caller, the sleep monitor's SleepDataManager.
 */
abstract class BleDataHandler : DataMerger, DataReceivedCallback {

    abstract fun decodePacket(output: DataStream, data: ByteArray?, total: Int): Boolean

    override fun merge(output: DataStream, lastPacket: ByteArray?, index: Int): Boolean =
        decodePacket(output, lastPacket, index)

    override fun onDataReceived(device: BluetoothDevice, data: Data) {
    }
}
