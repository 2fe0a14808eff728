// Stand-in for no.nordicsemi.android.ble.callback.DataSentCallback of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.data.Data;

/** A value was written to the device. */
public interface DataSentCallback {

    void onDataSent(BluetoothDevice device, Data data);
}
