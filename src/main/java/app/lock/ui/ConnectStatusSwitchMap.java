/*
 * Lookup table from BleConnectState ordinal to case number: TIMEOUT 1, DISCONNECT 2, UNCONNECT 3,
 * and 0 for every other state, FAIL included.
 */
package app.lock.ui;

import app.lock.cmd.BleConnectState;

public final class ConnectStatusSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ConnectStatus = new int[BleConnectState.values().length];

    static {
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.TIMEOUT.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.DISCONNECT.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.UNCONNECT.ordinal()] = 3;
    }
}
