// Stand-in for no.nordicsemi.android.ble.DisconnectRequest of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

/** Disconnecting from the device. */
public class DisconnectRequest extends Request {

    DisconnectRequest(BluetoothDevice device) {
        super(device);
    }
}
