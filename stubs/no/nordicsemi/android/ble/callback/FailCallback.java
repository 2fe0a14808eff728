// Stand-in for no.nordicsemi.android.ble.callback.FailCallback of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;

/** A request failed with a status (a GATT status or one of the REASON_ codes). */
public interface FailCallback {

    int REASON_DEVICE_DISCONNECTED = -1;

    void onRequestFailed(BluetoothDevice device, int status);
}
