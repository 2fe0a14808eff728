package app.device.lock.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import org.jetbrains.annotations.NotNull;

/**
 * Receives characteristic reads and writes; type tells which (BleCorePoll's TYPE_READ or
 * TYPE_WRITE).
 */
public interface BleOnReadWriteCallBack extends DeviceMarker {
    void onReadWrite(@NotNull BluetoothGatt gatt, @NotNull BluetoothGattCharacteristic characteristic, int status, int type);
}
