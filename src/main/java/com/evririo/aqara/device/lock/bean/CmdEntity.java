package com.evririo.aqara.device.lock.bean;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Identifies a BLE command by its main and sub command bytes.
 */
public class CmdEntity {

    public static final Companion Companion = new Companion(null);

    public final byte mainCmd;
    public final byte subCmd;

    public CmdEntity(byte mainCmd, byte subCmd) {
        this.mainCmd = mainCmd;
        this.subCmd = subCmd;
    }


    public final byte getMainCmd() {
        return this.mainCmd;
    }

    public final byte getSubCmd() {
        return this.subCmd;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Two CmdEntity are equal when both bytes match. The non-short-circuit & gives the same
        // result as && for these booleans. hashCode uses the same bytes, so hash-based collections
        // group equal commands.
        if (o instanceof CmdEntity)
            return mainCmd == ((CmdEntity) o).getMainCmd() & subCmd == ((CmdEntity) o).getSubCmd();
        else
            return super.equals(o);

    }

    @Override
    public int hashCode() {
        return 31 * mainCmd + subCmd;
    }


    @Override
    @NotNull
    public String toString() {
        return "[主命令为：" + this.mainCmd + "  子命令为：" + this.subCmd;
    }

    /**
     * The request command a response answers (Companion.fromResponse), as Kotlin callers call it.
     */
    @NotNull
    public static CmdEntity getResponseCmd(@NotNull ReceiveDataEntity dataEntity) {
        return Companion.fromResponse(dataEntity);
    }

    /**
     * The command of received data (Companion.fromReceiveData), as Kotlin callers call it.
     */
    @NotNull
    public static CmdEntity getCmd(@NotNull ReceiveDataEntity dataEntity) {
        return Companion.fromReceiveData(dataEntity);
    }

    public static final class Companion {
        public Companion() {
        }

        // 主命令最高位取反后构建cmd
        @NotNull
        public final CmdEntity fromResponse(@NotNull ReceiveDataEntity dataEntity) {
            // XOR with 0x80 flips the top bit of the main command, so a response 0x81 maps back to
            // request 0x01 and can be matched with equals.
            return new CmdEntity((byte) (dataEntity.getM_cmd() ^ (byte) 128), dataEntity.getC_cmd());
        }

        // 通过接收数据构建cmd
        @NotNull
        public final CmdEntity fromReceiveData(@NotNull ReceiveDataEntity dataEntity) {
            return new CmdEntity(dataEntity.getM_cmd(), dataEntity.getC_cmd());
        }

        /**
         * The command group of received data alone (its main command, sub command 0), for a reply
         * that answers every command of a group alike (the LONG group's reply).
         */
        @NotNull
        public final CmdEntity parseMain(@NotNull ReceiveDataEntity dataEntity) {
            return new CmdEntity(dataEntity.getM_cmd(), (byte) 0);
        }


        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
