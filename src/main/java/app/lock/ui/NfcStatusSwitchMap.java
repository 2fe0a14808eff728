package app.lock.ui;

import app.core.base.device.lock.model.BleLockResult;
import app.core.base.device.lock.model.ConnectStatus;

/**
 * Maps enum ordinals to switch case numbers; entries left at 0 fall to the default branch.
 */
public final class NfcStatusSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$BleLockResult = new int[BleLockResult.values().length];
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ConnectStatus;

    static {
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.GET_PASSCODE.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.REG_SUCCESS.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$BleLockResult[BleLockResult.FINE_DEVICE.ordinal()] = 3;
        // Built after the result table inside the same static block, so both exist before any
        // switch uses them.
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus = new int[ConnectStatus.values().length];
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.FAIL.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.DISCONNECT.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$ConnectStatus[ConnectStatus.TIMEOUT.ordinal()] = 3;
    }
}
