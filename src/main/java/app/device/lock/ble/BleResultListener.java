/*
 * Delivers a command outcome as a connection state plus two integers, either of which may be null.
 */
package app.device.lock.ble;

import app.lock.cmd.BleConnectState;
import app.device.lock.util.DeviceMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BleResultListener extends DeviceMarker {
    void onCommandResult(@NotNull BleConnectState bleConnectState, @Nullable Integer num, @Nullable Integer num2);
}
