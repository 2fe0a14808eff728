/*
 * Holds two lookup tables that turn enum constants into small case numbers: one indexed by
 * BleConnectState ordinal and one by LockErrorCode ordinal. Each array is sized to the enum's full
 * constant count, so every ordinal is a valid index. Listed constants get consecutive numbers from
 * 1, and every other constant reads 0. Both tables are filled once in the static initializer,
 * before any read.
 */
package app.lock.ui;

import app.lock.cmd.LockErrorCode;
import app.lock.cmd.BleConnectState;

public final class ConnectResultSwitchMap {
    /**
     * Connect table: TIMEOUT 1, DISCONNECT 2, FAIL 3, UNCONNECT 4, and 0 for every other state.
     */
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ConnectStatus = new int[BleConnectState.values().length];
    public static final int[] $SwitchMap$app$core$base$device$lock$model$BleLockResult;

    static {
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.TIMEOUT.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.DISCONNECT.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.FAIL.ordinal()] = 3;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.UNCONNECT.ordinal()] = 4;
        // The result table is created here rather than at its declaration. Its thirteen listed
        // codes take 1 through 13 in the order written, with SUCCESS first and UN_SCAN_DEVICE
        // last.
        $SwitchMap$app$core$base$device$lock$model$BleLockResult = new int[LockErrorCode.values().length];
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.SUCCESS.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.UN_OPEN_GPS.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.BLE_REJECT_OPEN.ordinal()] = 3;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.GET_PUBKEY_ERROR.ordinal()] = 4;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.REG_APP_VERIFY_ERROR.ordinal()] = 5;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.REG_DEVICE_VERIFY_ERROR.ordinal()] = 6;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.LOGIN_GET_PUBKEY_ERROR.ordinal()] = 7;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.LOGIN_DEVICE_VERIFY_ERROR.ordinal()] = 8;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.STATUS_CODE_ERROR.ordinal()] = 9;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.GET_MAC_FAIL.ordinal()] = 10;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.DID_GET_FAIL.ordinal()] = 11;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.SCAN_FAIL.ordinal()] = 12;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[LockErrorCode.UN_SCAN_DEVICE.ordinal()] = 13;
    }
}
