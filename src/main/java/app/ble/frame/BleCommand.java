/*
 * Maps each BLE command to a fixed two-byte code, and maps a received code back to its command.
 * Each constant keeps the code array it was built with. The companion's fromBytes scans values()
 * in declaration order and returns the first constant whose array matches the input byte for byte,
 * or null when none does.
 */
package app.ble.frame;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * BLE指令
 */
public enum BleCommand {
    /**
     * GET_SUBDEVICE_INFO and START_OTA share {0x02, 0x20}, and GET_DEVICE_ID and CHECK_OTA_INFO
     * share {0x01, 0x20}. fromBytes returns whichever of a pair is declared first, so reordering
     * these constants changes what a received code resolves to.
     */
    GET_SUBDEVICE_INFO(new byte[]{0x02, 0x20}),
    /** 向主机获取DID */
    GET_DEVICE_ID(new byte[]{0x01, 0x20}),
    USER_DATA(new byte[]{0x11, 0x00}),
    /** OTA通用指令 1*/
    CHECK_OTA_INFO(new byte[]{0x01, 0x20}),
    /** OTA通用指令 2*/
    START_OTA(new byte[]{0x02, 0x20}),
    /** OTA通用指令 3*/
    EXIT_OTA(new byte[]{0x03, 0x20}),
    /** OTA通用指令 4*/
    STATE_OTA(new byte[]{0x04, 0x20}),
    /** OTA通用指令 5*/
    VERIFICATION_OTA(new byte[]{0x05, 0x20}),
    /** OTA通用指令 6*/
    SYNC_OTA(new byte[]{0x07, 0x20}),

    SYNC_ECC_KEY(new byte[]{0x02, 0x10}),
    REGISTER_REQ(new byte[]{0x01, 0x10}),
    CERT_VERIFY_REQ(new byte[]{0x03, 0x10}),
    REG_VERIFY_REQ(new byte[]{0x04, 0x10}),
    REGISTER_RESULT(new byte[]{0x05, 0x10}),
    START_LOGIN(new byte[]{0x06, 0x10}),
    VERIFY_LOGIN(new byte[]{0x07, 0x10}),
    DELETE_DEV(new byte[]{0x08, 0x10});

    /**
     * getBytes hands out this same array and fromBytes reads it, so writing into it changes the
     * code used for matching.
     */
    @NotNull
    public final byte[] bytes;

    BleCommand(byte[] bytes) {
        this.bytes = bytes;
    }

    @NotNull
    public final byte[] getBytes() {
        return bytes;
    }

    public static final BleCommand.BleCommandCompanion Companion = new BleCommand.BleCommandCompanion(null);

    public static final class BleCommandCompanion {
        /**
         * 转换为指令类型
         */
        @Nullable
        public final BleCommand fromBytes(@NotNull byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            int length;
            BleCommand command;
            // break search jumps past the null assignment and leaves command holding the match;
            // finishing the loop sets command to null. An empty input matches nothing, since every
            // code has two bytes.
            search:
            {
                BleCommand[] commands = BleCommand.values();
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

        public BleCommandCompanion() {
        }

        public BleCommandCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
