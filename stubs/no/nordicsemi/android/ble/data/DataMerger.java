// Stand-in for no.nordicsemi.android.ble.data.DataMerger of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble.data;

/** Joins received packets; returns true when the message in output is complete. */
public interface DataMerger {

    boolean merge(DataStream output, byte[] lastPacket, int index);
}
