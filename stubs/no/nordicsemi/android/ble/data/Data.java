// Stand-in for no.nordicsemi.android.ble.data.Data of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble.data;

/** A value read from or written to a characteristic. */
public class Data {

    private final byte[] value;

    public Data(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    /** The number of bytes of the value (0 without one). */
    public int size() {
        return value == null ? 0 : value.length;
    }
}
