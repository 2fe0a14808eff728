package app.lock.ui;

import app.core.base.device.lock.model.ConnectStatus;

/**
 * Only TIMEOUT, DISCONNECT and UNCONNECT get cases; every other status maps to 0, the default
 * branch.
 */
public final class ConnectStatusSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ConnectStatus = new int[ConnectStatus.values().length];

    static {
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.TIMEOUT.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.DISCONNECT.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.UNCONNECT.ordinal()] = 3;
    }
}
