/*
 * Receives scan results, found device addresses and scan errors given as text reasons.
 */
package app.ble2;

import android.bluetooth.le.ScanResult;

import org.jetbrains.annotations.NotNull;

public interface BleScanCallback {
   void onScanResult(@NotNull ScanResult result);

   void onAddressFound(@NotNull String address);

   void onError(@NotNull String reason);
}
