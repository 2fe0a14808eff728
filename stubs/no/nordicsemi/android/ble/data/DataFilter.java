// Stand-in for no.nordicsemi.android.ble.data.DataFilter of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble.data;

/** Decides whether a received packet is passed on. */
public interface DataFilter {

    boolean filter(byte[] lastPacket);
}
