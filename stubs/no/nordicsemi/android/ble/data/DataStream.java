// Stand-in for no.nordicsemi.android.ble.data.DataStream of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble.data;

import java.io.ByteArrayOutputStream;

/** The bytes a DataMerger has assembled so far. */
public class DataStream {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public boolean write(byte[] data) {
        if (data == null) {
            return false;
        }
        buffer.write(data, 0, data.length);
        return true;
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }
}
