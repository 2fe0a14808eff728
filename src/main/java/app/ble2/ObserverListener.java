package app.ble2;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the lock's regular data packets after being registered through SubjectListener.add.
 */
public interface ObserverListener {
    void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity);
}
