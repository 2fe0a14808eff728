/*
 * Two lookup tables from enum ordinal to case number, each sized to the full enum so unlisted
 * constants read 0. Connect states map to TIMEOUT 1, DISCONNECT 2, FAIL 3, UNCONNECT 4.
 */
package app.lock.ui;

import app.lock.cmd.LockErrorCode;
import app.lock.cmd.BleConnectState;

public final class LoginResultSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ConnectStatus = new int[BleConnectState.values().length];
    public static final int[] $SwitchMap$app$core$base$device$lock$model$BleLockResult;

    static {
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.TIMEOUT.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.DISCONNECT.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.FAIL.ordinal()] = 3;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.UNCONNECT.ordinal()] = 4;
        // Result codes take 1 to 5 in the order written, so UN_OPEN_GPS is 3 here but 2 in
        // ConnectResultSwitchMap; a number only has meaning within its own table.
        $SwitchMap$app$core$base$device$lock$model$BleLockResult = new int[LockErrorCode.values().length];
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.LOGIN_SUCCESS_II.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.UN_OPEN_GPS.ordinal()] = 3;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.BLE_REJECT_OPEN.ordinal()] = 4;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.DOOR_LOCK_RESET.ordinal()] = 5;
    }
}
