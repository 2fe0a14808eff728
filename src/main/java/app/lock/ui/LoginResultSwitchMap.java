package app.lock.ui;

import app.core.base.device.lock.model.BleLockResult;
import app.core.base.device.lock.model.ConnectStatus;

/**
 * Switch tables for the login flow; constants not listed map to 0.
 */
public final class LoginResultSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ConnectStatus = new int[ConnectStatus.values().length];
    public static final int[] $SwitchMap$app$core$base$device$lock$model$BleLockResult;

    static {
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.TIMEOUT.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.DISCONNECT.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.FAIL.ordinal()] = 3;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.UNCONNECT.ordinal()] = 4;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult = new int[BleLockResult.values().length];
        // Only SUCCESS, LOGIN_SUCCESS_II, UN_OPEN_GPS, BLE_REJECT_OPEN and DOOR_LOCK_RESET have
        // cases; other results go to the default branch.
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.LOGIN_SUCCESS_II.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.UN_OPEN_GPS.ordinal()] = 3;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.BLE_REJECT_OPEN.ordinal()] = 4;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.DOOR_LOCK_RESET.ordinal()] = 5;
    }
}
