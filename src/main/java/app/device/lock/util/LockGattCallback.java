package app.device.lock.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * Told when the notification descriptor of the lock has been written, that is when the lock's
 * replies can be received and the login can start.
 */
public abstract class LockGattCallback implements DeviceMarker {
    public abstract void onDescriptorWrite(@NotNull BluetoothGatt gatt, @NotNull BluetoothGattDescriptor descriptor, int status);
}
