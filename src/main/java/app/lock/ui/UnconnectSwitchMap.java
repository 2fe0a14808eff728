package app.lock.ui;

import app.core.base.device.lock.model.ConnectStatus;

/**
 * Only UNCONNECT has a case; all other statuses read 0.
 */
public final class UnconnectSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ConnectStatus = new int[ConnectStatus.values().length];

    static {
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.UNCONNECT.ordinal()] = 1;
    }
}
