/*
 * Holds the two reply command entities under CommandType.REPLY. Like AlarmCommandGroup, and unlike
 * the record and long groups, it takes them from LockCommandManager.getInstance(), reading them
 * once at class initialisation. The getters return the same static objects from any instance.
 */
package app.lock.cmd;

import app.lock.control.LockCommandManager;

import com.evririo.aqara.device.lock.bean.CmdEntity;

import org.jetbrains.annotations.NotNull;

public final class ReplyCommandGroup extends CommandGroupBase {
    public static final ReplyCommandGroup INSTANCE = new ReplyCommandGroup();

    @NotNull
    public static final CmdEntity replyAckCmd = LockCommandManager.getInstance().getReplyAckCmd();

    @NotNull
    public static final CmdEntity replyDataCmd = LockCommandManager.getInstance().getReplyDataCmd();

    public ReplyCommandGroup() {
        super(CommandType.REPLY);
    }

    @NotNull
    public final CmdEntity getReplyAckCmd() {
        return replyAckCmd;
    }

    @NotNull
    public final CmdEntity getReplyDataCmd() {
        return replyDataCmd;
    }
}
