package app.lock.cmd;

import app.lock.control.LockCommandManager;

import com.evririo.aqara.device.lock.bean.CmdEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Record command entities, each fetched once when this class is first loaded and shared
 * afterwards.
 */
public final class RecordCommandGroup extends CommandGroupBase {
    public static final RecordCommandGroup INSTANCE = new RecordCommandGroup();

    /**
     * All seventeen fields call the manager during static initialization; if any call fails, the
     * class cannot load at all.
     */
    @NotNull
    public static final CmdEntity recordListCmd = LockCommandManager.getInstance().getRecordListCmd();

    @NotNull
    public static final CmdEntity recordCountCmd = LockCommandManager.getInstance().getRecordCountCmd();

    @NotNull
    public static final CmdEntity recordDeleteCmd = LockCommandManager.getInstance().getRecordDeleteCmd();

    @NotNull
    public static final CmdEntity recordReadCmd = LockCommandManager.getInstance().getRecordReadCmd();

    @NotNull
    public static final CmdEntity recordSyncCmd = LockCommandManager.getInstance().getRecordSyncCmd();

    @NotNull
    public static final CmdEntity recordFetchCmd = LockCommandManager.getInstance().getRecordFetchCmd();

    @NotNull
    public static final CmdEntity recordPageCmd = LockCommandManager.getInstance().getRecordPageCmd();

    @NotNull
    public static final CmdEntity recordClearCmd = LockCommandManager.getInstance().getRecordClearCmd();

    @NotNull
    public static final CmdEntity recordExportCmd = LockCommandManager.getInstance().getRecordExportCmd();

    @NotNull
    public static final CmdEntity recordFilterCmd = LockCommandManager.getInstance().getRecordFilterCmd();

    @NotNull
    public static final CmdEntity recordSaveCmd = LockCommandManager.getInstance().getRecordSaveCmd();

    @NotNull
    public static final CmdEntity recordUpdateCmd = LockCommandManager.getInstance().getRecordUpdateCmd();

    @NotNull
    public static final CmdEntity recordIndexCmd = LockCommandManager.getInstance().getRecordIndexCmd();

    @NotNull
    public static final CmdEntity recordHeadCmd = LockCommandManager.getInstance().getRecordHeadCmd();

    @NotNull
    public static final CmdEntity recordTailCmd = LockCommandManager.getInstance().getRecordTailCmd();

    @NotNull
    public static final CmdEntity recordRangeCmd = LockCommandManager.getInstance().getRecordRangeCmd();

    @NotNull
    public static final CmdEntity recordStatusCmd = LockCommandManager.getInstance().getRecordStatusCmd();

    /**
     * Every command here is sent under the RECORD type.
     */
    public RecordCommandGroup() {
        super(CommandType.RECORD);
    }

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
