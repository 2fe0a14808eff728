/*
 * Supplies the device Bluetooth adapter as a function, looking up BluetoothManager on each call;
 * the adapter is null on devices without Bluetooth.
 */
package app.arn.bridge.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

class BluetoothAdapterProvider(private val context: Context) : () -> BluetoothAdapter? {

    override fun invoke(): BluetoothAdapter? {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return bluetoothManager.adapter
    }

}
