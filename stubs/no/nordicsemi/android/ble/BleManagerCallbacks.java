// Stand-in for no.nordicsemi.android.ble.BleManagerCallbacks of Nordic Semiconductor's Android-BLE-Library (no.nordicsemi.android:ble), which no
// registry here serves.
package no.nordicsemi.android.ble;

/** The listener a BleManager reports its device's events to. */
public interface BleManagerCallbacks {
}
