// Stand-in for no.nordicsemi.android.ble.Request of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves. There is no Bluetooth here: an enqueued request fails with
// FailCallback.REASON_DEVICE_DISCONNECTED.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;

/** A queued operation on the device. */
public abstract class Request {

    protected final BluetoothDevice device;
    protected SuccessCallback successCallback;
    protected FailCallback failCallback;

    Request(BluetoothDevice device) {
        this.device = device;
    }

    public Request done(SuccessCallback callback) {
        this.successCallback = callback;
        return this;
    }

    public Request fail(FailCallback callback) {
        this.failCallback = callback;
        return this;
    }

    /** Queues the request: no device can be reached, so it fails at once. */
    public void enqueue() {
        if (failCallback != null && device != null) {
            failCallback.onRequestFailed(device, FailCallback.REASON_DEVICE_DISCONNECTED);
        }
    }
}
