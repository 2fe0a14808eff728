// Stand-in for no.nordicsemi.android.ble.SleepRequest of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

/** A pause of the request queue before the next request. */
public class SleepRequest extends Request {

    public final long delay;

    SleepRequest(BluetoothDevice device, long delay) {
        super(device);
        this.delay = delay;
    }
}
