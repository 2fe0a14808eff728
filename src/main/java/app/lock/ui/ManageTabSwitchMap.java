package app.lock.ui;

import app.core.base.device.lock.model.ManageTab;

/**
 * Case numbers 1-4 follow the tab order; tabs not listed map to 0.
 */
public final class ManageTabSwitchMap {
    public static final int[] $SwitchMap$app$core$base$device$lock$model$ManageTab = new int[ManageTab.values().length];

    static {
        $SwitchMap$app$core$base$device$lock$model$ManageTab[ManageTab.SYSTEM.ordinal()] = 1;
        $SwitchMap$app$core$base$device$lock$model$ManageTab[ManageTab.USERS.ordinal()] = 2;
        $SwitchMap$app$core$base$device$lock$model$ManageTab[ManageTab.RECORD.ordinal()] = 3;
        $SwitchMap$app$core$base$device$lock$model$ManageTab[ManageTab.ALARM.ordinal()] = 4;
    }
}
