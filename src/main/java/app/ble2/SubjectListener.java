/*
 * Contract for a hub that registers, removes and notifies three kinds of listener: data listeners
 * that receive raw bytes with a ReceiveDataEntity, registration listeners and OTA listeners.
 * ObserverManager implements it.
 */
package app.ble2;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.drabevan.blelibrary.ble.ReceiveOtaDataEntity;
import com.drabevan.blelibrary.ble.ReceiveRegDataEntity;

import org.jetbrains.annotations.NotNull;

public interface SubjectListener {
    void addOta(@NotNull ObserverOtaListener observerOtaListener);

    void addReg(@NotNull ObserverRegListener observerRegListener);

    void add(@NotNull ObserverListener observerListener);

    /**
     * Passes both the raw bytes and the parsed entity to each data listener.
     */
    void notifyObserver(@NotNull byte[] value, @NotNull ReceiveDataEntity receiveDataEntity);

    void remove(@NotNull ObserverListener observerListener);

    void removeOta(@NotNull ObserverOtaListener observerOtaListener);

    void notifyRegObserver(@NotNull ReceiveRegDataEntity receiveRegDataEntity);

    void notifyOtaObserver(@NotNull ReceiveOtaDataEntity receiveOtaDataEntity);

    void removeReg(@NotNull ObserverRegListener observerRegListener);
}
