/*
 * Lookup table indexed by CommandType ordinal and sized to the whole enum: SYSTEM 1, USERS 2,
 * RECORD 3, ALARM 4, and 0 for any other constant.
 */
package app.lock.ui;

import app.lock.cmd.CommandType;

public final class ManageTabSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ManageTab = new int[CommandType.values().length];

    static {
        $SwitchMap$app$core$base$device$lock$model$ManageTab[CommandType.SYSTEM.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$ManageTab[CommandType.USERS.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$ManageTab[CommandType.RECORD.ordinal()] = 3;
        $SwitchMap$app$core$base$device$lock$model$ManageTab[CommandType.ALARM.ordinal()] = 4;
    }
}
