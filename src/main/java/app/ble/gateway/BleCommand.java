/*
 * Defines a fixed set of commands, each tied to a two-byte code that callers read through the
 * public bytes field or through getBytes.
 */
package app.ble.gateway;

import org.jetbrains.annotations.NotNull;

public enum BleCommand {
    USER_DATA(new byte[]{17, 0}),
    CHECK_OTA_INFO(new byte[]{1, 32}),
    START_OTA(new byte[]{2, 32}),
    EXIT_OTA(new byte[]{3, 32}),
    STATE_OTA(new byte[]{4, 32}),
    VERIFICATION_OTA(new byte[]{5, 32}),
    SYNC_OTA(new byte[]{7, 32}),
    SYNC_ECC_KEY(new byte[]{2, 16}),
    REGISTER_REQ(new byte[]{1, 16}),
    CERT_VERIFY_REQ(new byte[]{3, 16}),
    REG_VERIFY_REQ(new byte[]{4, 16}),
    REGISTER_RESULT(new byte[]{5, 16}),
    START_LOGIN(new byte[]{6, 16}),
    VERIFY_LOGIN(new byte[]{7, 16});

    @NotNull
    public final byte[] bytes;

    private BleCommand(byte[] bytes) {
        this.bytes = bytes;
    }

    @NotNull
    public final byte[] getBytes() {
        // Returns the constant's own array, so all callers share one array per command.
        return this.bytes;
    }
}
