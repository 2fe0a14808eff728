package app.ble.gateway;

import org.jetbrains.annotations.NotNull;

import y.a.a.a.f2;

/**
 * Callbacks for BLE progress. The message arguments must not be null.
 */
public interface BleEventListener extends f2 {

    void onError(int code, @NotNull String message);

    void onMessage(@NotNull String message);

    void onStart();

    void onStop();

    void onComplete();

}
