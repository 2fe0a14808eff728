package app.device.lock.util;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Receives the lock's replies and reports to regular commands.
 */
public interface BleRegularCallBack extends DeviceMarker {
    void onDataReceived(@Nullable byte[] data, @Nullable ReceiveDataEntity dataEntity);
}
