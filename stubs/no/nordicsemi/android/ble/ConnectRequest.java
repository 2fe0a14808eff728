// Stand-in for no.nordicsemi.android.ble.ConnectRequest of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;

/** Connecting to a device. */
public class ConnectRequest extends Request {

    public int retries;
    public int retryDelay;
    public boolean autoConnect;

    ConnectRequest(BluetoothDevice device) {
        super(device);
    }

    public ConnectRequest retry(int count, int delay) {
        this.retries = count;
        this.retryDelay = delay;
        return this;
    }

    public ConnectRequest useAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        return this;
    }

    @Override
    public ConnectRequest done(SuccessCallback callback) {
        super.done(callback);
        return this;
    }

    @Override
    public ConnectRequest fail(FailCallback callback) {
        super.fail(callback);
        return this;
    }
}
