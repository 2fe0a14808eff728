// Stand-in for no.nordicsemi.android.ble.ValueChangedCallback of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves: without a device no value ever arrives.
package no.nordicsemi.android.ble;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.DataFilter;
import no.nordicsemi.android.ble.data.DataMerger;

/** What happens to the notifications of a characteristic. */
public class ValueChangedCallback {

    public DataFilter filter;
    public DataMerger merger;
    public DataReceivedCallback callback;

    ValueChangedCallback() {
    }

    public ValueChangedCallback filter(DataFilter filter) {
        this.filter = filter;
        return this;
    }

    public ValueChangedCallback merge(DataMerger merger) {
        this.merger = merger;
        return this;
    }

    public ValueChangedCallback with(DataReceivedCallback callback) {
        this.callback = callback;
        return this;
    }
}
