package app.device.lock.util;

import com.drabevan.blelibrary.ble.ReceiveOtaDataEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Receives the lock's replies during a firmware upgrade.
 */
public interface OtaCallBack extends DeviceMarker {
    void onOtaDataReceived(@Nullable byte[] data, @Nullable ReceiveOtaDataEntity dataEntity);
}
