// Stand-in for no.nordicsemi.android.ble.callback.DataReceivedCallback of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.data.Data;

/** A value arrived from the device. */
public interface DataReceivedCallback {

    void onDataReceived(BluetoothDevice device, Data data);
}
