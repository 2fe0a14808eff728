package app.arn.bridge.bluetooth;

import android.bluetooth.le.ScanResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives the results of a BLE scan: each device found, and the end of a scan that timed out or
 * failed. Listeners that only want results leave the other two as they are.
 */
public interface BleScanCallBack {
    void onScanResult(@Nullable ScanResult result);

    default void onTimeout(@NotNull String msg) {
    }

    default void onError(@NotNull String errorMsg) {
    }
}
