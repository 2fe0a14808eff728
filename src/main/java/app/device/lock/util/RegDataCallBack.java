package app.device.lock.util;

import com.drabevan.blelibrary.ble.ReceiveRegDataEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Receives the lock's replies during registration and login.
 */
public interface RegDataCallBack extends DeviceMarker {
    void onRegDataReceived(@Nullable byte[] data, @Nullable ReceiveRegDataEntity dataEntity);
}
