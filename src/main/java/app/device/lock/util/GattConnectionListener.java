/*
 * Declares a callback, extending DeviceMarker, that receives a GATT connection's status and its
 * new state.
 */
package app.device.lock.util;

import android.bluetooth.BluetoothGatt;

import org.jetbrains.annotations.NotNull;

public interface GattConnectionListener extends DeviceMarker {

    void onConnectionStateChanged(@NotNull BluetoothGatt gatt, int status, int newState);

}
