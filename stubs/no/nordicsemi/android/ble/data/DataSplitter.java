// Stand-in for no.nordicsemi.android.ble.data.DataSplitter of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble.data;

/** Cuts an outgoing message into packets; returns null after the last one. */
public interface DataSplitter {

    byte[] chunk(byte[] message, int index, int maxLength);
}
