/*
 * Callback for receivers of OTA data entities passed on by ObserverManager.
 */
package app.ble2;

import com.drabevan.blelibrary.ble.ReceiveOtaDataEntity;

import org.jetbrains.annotations.NotNull;

public interface ObserverOtaListener {
    void notifyOtaObserver(@NotNull ReceiveOtaDataEntity receiveOtaDataEntity);
}
