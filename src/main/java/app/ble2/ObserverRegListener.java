/*
 * Callback for receivers of registration data entities passed on by ObserverManager.
 */
package app.ble2;

import com.drabevan.blelibrary.ble.ReceiveRegDataEntity;

import org.jetbrains.annotations.NotNull;

public interface ObserverRegListener {
    void notifyRegObserver(@NotNull ReceiveRegDataEntity receiveRegDataEntity);
}
