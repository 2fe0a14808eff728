/*
 * Collects the command entities of the LONG category, each fetched from
 * LockCommandManager.getCurrentCommand() into a static final field when the class is initialised.
 * Eight are LockCommand.LongCmdEntity, and two, reboot and config, are plain CmdEntity, so callers
 * must expect the matching type. The getters are instance methods that only return the static
 * fields, so INSTANCE and any newly constructed instance hand out the same objects.
 */
package app.lock.cmd;

import app.lock.control.LockCommandManager;

import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.LockCommand;

import org.jetbrains.annotations.NotNull;

public final class LongCommandGroup extends CommandGroupBase {
    /**
     * Built before the command fields below are assigned, which works because the constructor only
     * passes CommandType.LONG up and reads none of them.
     */
    public static final LongCommandGroup INSTANCE = new LongCommandGroup();

    /**
     * getCurrentCommand() is called once per field during class initialisation. If it later
     * returns a different object, these fields still hold the entities taken at that first moment.
     */
    @NotNull
    public static final LockCommand.LongCmdEntity unlockCmd = LockCommandManager.getCurrentCommand().getUnlockCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity lockCmd = LockCommandManager.getCurrentCommand().getLockCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity addUserCmd = LockCommandManager.getCurrentCommand().getAddUserCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity deleteUserCmd = LockCommandManager.getCurrentCommand().getDeleteUserCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity modifyUserCmd = LockCommandManager.getCurrentCommand().getModifyUserCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity setPasswordCmd = LockCommandManager.getCurrentCommand().getSetPasswordCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity syncTimeCmd = LockCommandManager.getCurrentCommand().getSyncTimeCmd();

    @NotNull
    public static final LockCommand.LongCmdEntity queryStatusCmd = LockCommandManager.getCurrentCommand().getQueryStatusCmd();

    /**
     * Typed as CmdEntity rather than LongCmdEntity, the same as configCmd.
     */
    @NotNull
    public static final CmdEntity rebootCmd = LockCommandManager.getCurrentCommand().getRebootCmd();

    @NotNull
    public static final CmdEntity configCmd = LockCommandManager.getCurrentCommand().getConfigCmd();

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
