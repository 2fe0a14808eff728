package app.lock.cmd;

import app.lock.control.LockCommandManager;

import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.LockCommand;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the LONG-type command entities, each fetched once at class load and shared by all users.
 */
public final class LongCommandGroup extends CommandGroupBase {
    public static final LongCommandGroup INSTANCE = new LongCommandGroup();

    /**
     * Captured at class load; the manager must already be ready when this class is first used.
     */
    @NotNull
    public static final LockCommand.LongCmdEntity unlockCmd = LockCommandManager.getInstance().getUnlockCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity lockCmd = LockCommandManager.getInstance().getLockCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity addUserCmd = LockCommandManager.getInstance().getAddUserCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity deleteUserCmd = LockCommandManager.getInstance().getDeleteUserCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity modifyUserCmd = LockCommandManager.getInstance().getModifyUserCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity setPasswordCmd = LockCommandManager.getInstance().getSetPasswordCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity syncTimeCmd = LockCommandManager.getInstance().getSyncTimeCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity queryStatusCmd = LockCommandManager.getInstance().getQueryStatusCmd();

    /**
     * Reboot and config are plain entities, unlike the long entities above.
     */
    @NotNull
    public static final CmdEntity rebootCmd = LockCommandManager.getInstance().getRebootCmd();

    @NotNull
    public static final CmdEntity configCmd = LockCommandManager.getInstance().getConfigCmd();

    /**
     * Every command here is sent under the LONG type.
     */
    public LongCommandGroup() {
        super(CommandType.LONG);
    }

    @NotNull
    public final LockCommand.LongCmdEntity getSetPasswordCmd() {
        return setPasswordCmd;
    }

    @NotNull
    public final LockCommand.LongCmdEntity getModifyUserCmd() {
        return modifyUserCmd;
    }

    @NotNull
    public final LockCommand.LongCmdEntity getAddUserCmd() {
        return addUserCmd;
    }

    @NotNull
    public final CmdEntity getConfigCmd() {
        return configCmd;
    }

    @NotNull
    public final LockCommand.LongCmdEntity getLockCmd() {
        return lockCmd;
    }

    @NotNull
    public final LockCommand.LongCmdEntity getDeleteUserCmd() {
        return deleteUserCmd;
    }

    @NotNull
    public final CmdEntity getRebootCmd() {
        return rebootCmd;
    }

    @NotNull
    public final LockCommand.LongCmdEntity getUnlockCmd() {
        return unlockCmd;
    }

    @NotNull
    public final LockCommand.LongCmdEntity getSyncTimeCmd() {
        return syncTimeCmd;
    }

    @NotNull
    public final LockCommand.LongCmdEntity getQueryStatusCmd() {
        return queryStatusCmd;
    }
}
