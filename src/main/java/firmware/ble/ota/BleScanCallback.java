/*
 * Forwards Android BLE scan callbacks onto the default EventBus as ScanFailedEvent and
 * ScanResultEvent. Subscribers receive them under their own EventBus thread mode. Batched results
 * post nothing.
 */
package firmware.ble.ota;

import org.greenrobot.eventbus.EventBus;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

import app.bluetooth.gateway.model.ScanFailedEvent;
import app.bluetooth.gateway.model.ScanResultEvent;

import org.jetbrains.annotations.Nullable;

public final class BleScanCallback extends ScanCallback {
    public BleScanCallback() {}

    @Override
    public void onScanFailed(final int errorCode) {
        // The raw Android error code is carried unchanged for subscribers to interpret.
        EventBus.getDefault().post(new ScanFailedEvent(errorCode));
    }

    @Override
    public void onScanResult(final int callbackType, @Nullable final ScanResult result) {
        // result may be null and is posted as-is, so subscribers must null-check it.
        EventBus.getDefault().post(new ScanResultEvent(callbackType, result));
    }

    @Override
    public void onBatchScanResults(@Nullable final List<ScanResult> list) {
    }
}
