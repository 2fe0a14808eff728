// Stand-in for no.nordicsemi.android.ble.callback.SuccessCallback of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;


/** A request completed. */
public interface SuccessCallback {

    void onRequestCompleted(BluetoothDevice device);
}
