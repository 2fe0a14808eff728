/*
 * Groups the two alarm command entities under CommandType.ALARM. Both are read from
 * LockCommandManager.getInstance() once, when the class is first initialised. The getters then
 * return those same static objects from any instance, INSTANCE included.
 */
package app.lock.cmd;

import app.lock.control.LockCommandManager;

import com.evririo.aqara.device.lock.bean.CmdEntity;

import org.jetbrains.annotations.NotNull;

public final class AlarmCommandGroup extends CommandGroupBase {
    public static final AlarmCommandGroup INSTANCE = new AlarmCommandGroup();

    @NotNull
    public static final CmdEntity alarmSetCmd = LockCommandManager.getInstance().getAlarmAlarming();

    @NotNull
    public static final CmdEntity alarmClearCmd = LockCommandManager.getInstance().getAlarmCancelAlarming();

    public AlarmCommandGroup() {
        super(CommandType.ALARM);
    }

    @NotNull
    public final CmdEntity getAlarmSetCmd() {
        return alarmSetCmd;
    }

    @NotNull
    public final CmdEntity getAlarmClearCmd() {
        return alarmClearCmd;
    }
}
