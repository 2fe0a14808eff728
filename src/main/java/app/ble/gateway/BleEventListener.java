package app.ble.gateway;

import android.bluetooth.BluetoothDevice;

import org.jetbrains.annotations.NotNull;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * Callbacks for BLE progress. The message arguments must not be null.
 */
public interface BleEventListener extends BleManagerCallbacks {

    /** The device stopped answering or a request to it failed. */
    void onDeviceError(@NotNull BluetoothDevice device);

    void onError(int code, @NotNull String message);

    void onMessage(@NotNull String message);

    void onStart();

    void onStop();

    void onComplete();

}
