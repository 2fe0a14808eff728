package app.client.main.device.lock.util;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Receives a lock's reply to one request; either argument may be null when the reply is missing
 * or could not be decoded.
 */
public interface ReceiveDataListener {
    void onReceive(@Nullable byte[] data, @Nullable ReceiveDataEntity dataEntity);
}
