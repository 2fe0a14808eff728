/*
 * Lookup table by BleConnectState ordinal in which only UNCONNECT maps to 1; every other state
 * reads 0.
 */
package app.lock.ui;

import app.lock.cmd.BleConnectState;

public final class UnconnectSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ConnectStatus = new int[BleConnectState.values().length];

    static {
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[BleConnectState.UNCONNECT.ordinal()] = 1;
    }
}
