/*
 * BleEventListener that turns each BLE OTA callback into an OtaProcessEvent posted on the default
 * EventBus. Each event carries a ProcessState plus two nullable Integer slots and one nullable
 * String slot. A callback fills only the slots it has values for and leaves the rest null.
 * Subscribers therefore have to switch on the state before reading a slot.
 */
package firmware.ble.ota;

import org.greenrobot.eventbus.EventBus;

import app.bluetooth.gateway.model.OtaProcessEvent;
import app.bluetooth.gateway.model.ProcessState;

import app.device.lock.ble.BleEventListener;

import org.jetbrains.annotations.Nullable;

public final class OtaEventPoster implements BleEventListener {
    public OtaEventPoster() {}

    @Override
    public void onRssiRead(final int rssi) {
        EventBus.getDefault().post(new OtaProcessEvent(ProcessState.OnProcess, Integer.valueOf(rssi), null, null));
    }

    @Override
    public void onDataProgress(final int progress, final int dataResult) {
        // This is the only callback that fills both Integer slots: progress goes in the first and
        // dataResult in the second.
        EventBus.getDefault().post(new OtaProcessEvent(ProcessState.OnFailed, Integer.valueOf(progress), Integer.valueOf(dataResult), null));
    }

    @Override
    public void onError(final int error) {
        EventBus.getDefault().post(new OtaProcessEvent(ProcessState.OnUpdateSuccess, Integer.valueOf(error), null, null));
    }

    @Override
    public void onMessage(@Nullable final String message) {
        // This is the only callback that fills the String slot. Both Integer slots stay null, and
        // message may itself be null.
        EventBus.getDefault().post(new OtaProcessEvent(ProcessState.OnFeedbackDetails, null, null, message));
    }

    @Override
    public void onComplete() {
        // No values are carried, so the state alone describes the event.
        EventBus.getDefault().post(new OtaProcessEvent(ProcessState.OnProcessStart, null, null, null));
    }

    @Override
    public void onStatusChanged(final int connectState) {
        EventBus.getDefault().post(new OtaProcessEvent(ProcessState.OnWaiting, Integer.valueOf(connectState), null, null));
    }
}
