// Stand-in for no.nordicsemi.android.ble.WriteRequest of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.DataSplitter;

/** Writing a characteristic or a descriptor (enabling notifications). */
public class WriteRequest extends Request {

    public DataSplitter splitter;
    public DataSentCallback dataSentCallback;

    WriteRequest(BluetoothDevice device) {
        super(device);
    }

    public WriteRequest split(DataSplitter splitter) {
        this.splitter = splitter;
        return this;
    }

    public WriteRequest with(DataSentCallback callback) {
        this.dataSentCallback = callback;
        return this;
    }

    @Override
    public WriteRequest done(SuccessCallback callback) {
        super.done(callback);
        return this;
    }

    @Override
    public WriteRequest fail(FailCallback callback) {
        super.fail(callback);
        return this;
    }
}
