package app.lock.ui;

import app.core.base.device.lock.model.BleLockResult;
import app.core.base.device.lock.model.ConnectStatus;

/**
 * Two switch tables for the connection flow; unlisted constants map to 0 and take the default
 * branch.
 */
public final class ConnectResultSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ConnectStatus = new int[ConnectStatus.values().length];
    public static final int[] $SwitchMap$app$core$base$device$lock$model$BleLockResult;

    static {
        // Case numbers are fixed to this order and must match the switch that reads them.
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.TIMEOUT.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.DISCONNECT.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.FAIL.ordinal()] = 3;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.UNCONNECT.ordinal()] = 4;
        // Created inside the static block after the status table; both are ready once the class
        // loads.
        $SwitchMap$app$core$base$device$lock$model$BleLockResult = new int[BleLockResult.values().length];
        // SUCCESS is case 1; cases 2-13 are the scan, permission, key and registration failures in
        // listed order.
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.UN_OPEN_GPS.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.BLE_REJECT_OPEN.ordinal()] = 3;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.GET_PUBKEY_ERROR.ordinal()] = 4;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.REG_APP_VERIFY_ERROR.ordinal()] = 5;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.REG_DEVICE_VERIFY_ERROR.ordinal()] = 6;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.LOGIN_GET_PUBKEY_ERROR.ordinal()] = 7;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.LOGIN_DEVICE_VERIFY_ERROR.ordinal()] = 8;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.STATUS_CODE_ERROR.ordinal()] = 9;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.GET_MAC_FAIL.ordinal()] = 10;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.DID_GET_FAIL.ordinal()] = 11;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.SCAN_FAIL.ordinal()] = 12;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.UN_SCAN_DEVICE.ordinal()] = 13;
    }
}
