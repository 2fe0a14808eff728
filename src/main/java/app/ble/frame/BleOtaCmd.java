/*
 * Defines the OTA command set; each constant holds a two-byte code that HexUtil.hexToBytes builds
 * from a hex string when the enum loads. The companion's fromBytes resolves a received code back
 * to its constant by comparing contents, and returns null when nothing matches.
 */
package app.ble.frame;

import java.util.Arrays;

import app.ble.callback.HexUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * BLE指令集
 */
public enum BleOtaCmd {
    OTA_QUERY_INFO(HexUtil.hexToBytes("0100")),
    /** 进入OTA */
    OTA_START(HexUtil.hexToBytes("0200")),
    /** 退出OTA */
    OTA_EXIT(HexUtil.hexToBytes("0300")),
    /** OTA 状态查询 */
    OTA_STATE(HexUtil.hexToBytes("0400")),
    OTA_1(HexUtil.hexToBytes("0500")),
    OTA_2(HexUtil.hexToBytes("0600")),
    /** OTA 数据 */
    OTA_DATA(HexUtil.hexToBytes("0700")),
    /** OTA 头部信息查询 */
    OTA_QUERY_HEAD_INFO(HexUtil.hexToBytes("0800")),
    /** OTA 头部信息发送 */
    OTA_SEND_HEAD_INFO(HexUtil.hexToBytes("0900")),

    OTA_QUERY_VERSION(HexUtil.hexToBytes("0a00"));

    /**
     * getBytes returns this same array. fromBytes compares it with Arrays.equals, so its contents,
     * not its identity, decide a match.
     */
    @NotNull
    public final byte[] bytes;

    BleOtaCmd(byte[] bytes) {
        this.bytes = bytes;
    }

    @NotNull
    public final byte[] getBytes() {
        return bytes;
    }

    public static final BleOtaCmdCompanion Companion = new BleOtaCmdCompanion(null);

    public static final class BleOtaCmdCompanion {
        /**
         * 转换为指令类型
         */
        @Nullable
        public final BleOtaCmd fromBytes(@NotNull byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            int length;
            BleOtaCmd command;
            // Constants are tried in declaration order. break search keeps the first constant
            // whose array equals the input; falling out of the loop sets the result to null.
            search:
            {
                BleOtaCmd[] commands = BleOtaCmd.values();
                int i = 0;

                for (length = commands.length; i < length; ++i) {
                    command = commands[i];
                    byte[] commandBytes = command.getBytes();
                    if (Arrays.equals(commandBytes, bytes)) {
                        break search;
                    }
                }

                command = null;
            }
            return command;
        }

        public BleOtaCmdCompanion() {
        }

        public BleOtaCmdCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
