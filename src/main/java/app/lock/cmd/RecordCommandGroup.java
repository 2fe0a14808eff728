/*
 * Collects seventeen record command entities under CommandType.RECORD. Each static field is filled
 * from LockCommandManager.getCurrentCommand() once, when the class is first initialised, so the
 * entities come from whatever that call returns at that moment. All are plain CmdEntity, unlike
 * the mixed types in LongCommandGroup. Each getter returns the static field of the same name, so
 * every instance shares the same objects.
 */
package app.lock.cmd;

import app.lock.control.LockCommandManager;

import com.evririo.aqara.device.lock.bean.CmdEntity;

import org.jetbrains.annotations.NotNull;

public final class RecordCommandGroup extends CommandGroupBase {
    /**
     * Constructed before the fields below are assigned; the constructor reads none of them, so the
     * order does no harm.
     */
    public static final RecordCommandGroup INSTANCE = new RecordCommandGroup();

    /**
     * Seventeen separate getCurrentCommand() calls run in declaration order during class
     * initialisation. An exception in any one of them makes initialisation of the whole class
     * fail, and no field here is usable afterwards.
     */
    @NotNull
    public static final CmdEntity recordListCmd = LockCommandManager.getCurrentCommand().getRecordListCmd();

    @NotNull
    public static final CmdEntity recordCountCmd = LockCommandManager.getCurrentCommand().getRecordCountCmd();

    @NotNull
    public static final CmdEntity recordDeleteCmd = LockCommandManager.getCurrentCommand().getRecordDeleteCmd();

    @NotNull
    public static final CmdEntity recordReadCmd = LockCommandManager.getCurrentCommand().getRecordReadCmd();

    @NotNull
    public static final CmdEntity recordSyncCmd = LockCommandManager.getCurrentCommand().getRecordSyncCmd();

    @NotNull
    public static final CmdEntity recordFetchCmd = LockCommandManager.getCurrentCommand().getRecordFetchCmd();

    @NotNull
    public static final CmdEntity recordPageCmd = LockCommandManager.getCurrentCommand().getRecordPageCmd();

    @NotNull
    public static final CmdEntity recordClearCmd = LockCommandManager.getCurrentCommand().getRecordClearCmd();

    @NotNull
    public static final CmdEntity recordExportCmd = LockCommandManager.getCurrentCommand().getRecordExportCmd();

    @NotNull
    public static final CmdEntity recordFilterCmd = LockCommandManager.getCurrentCommand().getRecordFilterCmd();

    @NotNull
    public static final CmdEntity recordSaveCmd = LockCommandManager.getCurrentCommand().getRecordSaveCmd();

    @NotNull
    public static final CmdEntity recordUpdateCmd = LockCommandManager.getCurrentCommand().getRecordUpdateCmd();

    @NotNull
    public static final CmdEntity recordIndexCmd = LockCommandManager.getCurrentCommand().getRecordIndexCmd();

    @NotNull
    public static final CmdEntity recordHeadCmd = LockCommandManager.getCurrentCommand().getRecordHeadCmd();

    @NotNull
    public static final CmdEntity recordTailCmd = LockCommandManager.getCurrentCommand().getRecordTailCmd();

    @NotNull
    public static final CmdEntity recordRangeCmd = LockCommandManager.getCurrentCommand().getRecordRangeCmd();

    @NotNull
    public static final CmdEntity recordStatusCmd = LockCommandManager.getCurrentCommand().getRecordStatusCmd();

    /**
     * Public, so further instances can be made; they differ from INSTANCE only by identity, since
     * all state is static or the fixed RECORD type.
     */
    public RecordCommandGroup() {
        super(CommandType.RECORD);
    }

    /**
     * The getters come in a different order from the fields, but each returns the field whose name
     * matches its own.
     */
    @NotNull
    public final CmdEntity getRecordPageCmd() {
        return recordPageCmd;
    }

    @NotNull
    public final CmdEntity getRecordTailCmd() {
        return recordTailCmd;
    }

    @NotNull
    public final CmdEntity getRecordHeadCmd() {
        return recordHeadCmd;
    }

    @NotNull
    public final CmdEntity getRecordFetchCmd() {
        return recordFetchCmd;
    }

    @NotNull
    public final CmdEntity getRecordSyncCmd() {
        return recordSyncCmd;
    }

    @NotNull
    public final CmdEntity getRecordRangeCmd() {
        return recordRangeCmd;
    }

    @NotNull
    public final CmdEntity getRecordExportCmd() {
        return recordExportCmd;
    }

    @NotNull
    public final CmdEntity getRecordCountCmd() {
        return recordCountCmd;
    }

    @NotNull
    public final CmdEntity getRecordDeleteCmd() {
        return recordDeleteCmd;
    }

    @NotNull
    public final CmdEntity getRecordClearCmd() {
        return recordClearCmd;
    }

    @NotNull
    public final CmdEntity getRecordSaveCmd() {
        return recordSaveCmd;
    }

    @NotNull
    public final CmdEntity getRecordUpdateCmd() {
        return recordUpdateCmd;
    }

    @NotNull
    public final CmdEntity getRecordReadCmd() {
        return recordReadCmd;
    }

    @NotNull
    public final CmdEntity getRecordStatusCmd() {
        return recordStatusCmd;
    }

    @NotNull
    public final CmdEntity getRecordFilterCmd() {
        return recordFilterCmd;
    }

    @NotNull
    public final CmdEntity getRecordListCmd() {
        return recordListCmd;
    }

    @NotNull
    public final CmdEntity getRecordIndexCmd() {
        return recordIndexCmd;
    }
}
