// Stand-in for no.nordicsemi.android.ble.MtuRequest of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.MtuCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;

/** Asking the device for a larger MTU. */
public class MtuRequest extends Request {

    public final int mtu;
    public MtuCallback mtuCallback;

    MtuRequest(BluetoothDevice device, int mtu) {
        super(device);
        this.mtu = mtu;
    }

    public MtuRequest with(MtuCallback callback) {
        this.mtuCallback = callback;
        return this;
    }

    @Override
    public MtuRequest done(SuccessCallback callback) {
        super.done(callback);
        return this;
    }

    @Override
    public MtuRequest fail(FailCallback callback) {
        super.fail(callback);
        return this;
    }
}
