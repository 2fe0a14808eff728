/*
 * Holds the single command entity for CommandType.LONGRESPOSE. It is taken from
 * LockCommandManager.getCurrentCommand() once at class initialisation, and getLongResponseCmd
 * returns that same object on any instance.
 */
package app.lock.cmd;

import app.lock.control.LockCommandManager;

import com.evririo.aqara.device.lock.bean.CmdEntity;

import org.jetbrains.annotations.NotNull;

public final class LongResponseCommandGroup extends CommandGroupBase {
    public static final LongResponseCommandGroup INSTANCE = new LongResponseCommandGroup();

    @NotNull
    public static final CmdEntity longResponseCmd = LockCommandManager.getCurrentCommand().getLongResponseCmd();

    public LongResponseCommandGroup() {
        super(CommandType.LONGRESPOSE);
    }

    @NotNull
    public final CmdEntity getLongResponseCmd() {
        return longResponseCmd;
    }
}
