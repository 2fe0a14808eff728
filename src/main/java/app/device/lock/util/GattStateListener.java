/*
 * Receives a BluetoothGatt together with integer status and new state values when its state
 * changes.
 */
package app.device.lock.util;

import android.bluetooth.BluetoothGatt;

import org.jetbrains.annotations.NotNull;

public interface GattStateListener extends DeviceMarker {
    void onGattStateChanged(@NotNull BluetoothGatt  bluetoothGatt, int status, int newState);
}
