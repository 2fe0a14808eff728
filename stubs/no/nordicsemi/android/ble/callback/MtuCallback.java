// Stand-in for no.nordicsemi.android.ble.callback.MtuCallback of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble.callback;

import android.bluetooth.BluetoothDevice;


/** The MTU was negotiated. */
public interface MtuCallback {

    void onMtuChanged(BluetoothDevice device, int mtu);
}
