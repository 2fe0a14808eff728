/*
 * Two lookup tables from enum ordinal to case number, each sized to the whole enum, with 0 for
 * unlisted constants. Result codes map to GET_PASSCODE 1, REG_SUCCESS 2, FINE_DEVICE 3.
 */
package app.lock.ui;

import app.lock.cmd.LockErrorCode;
import app.lock.cmd.BleConnectState;

public final class NfcStatusSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$BleLockResult = new int[LockErrorCode.values().length];
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ConnectStatus;

    static {
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.GET_PASSCODE.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.REG_SUCCESS.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.FINE_DEVICE.ordinal()] = 3;
        // Connect states are numbered FAIL 1, DISCONNECT 2, TIMEOUT 3, unlike
        // ConnectResultSwitchMap where TIMEOUT is 1 and FAIL is 3, so a switch that uses this
        // table must use these numbers.
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus = new int[BleConnectState.values().length];
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.FAIL.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.DISCONNECT.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.TIMEOUT.ordinal()] = 3;
    }
}
