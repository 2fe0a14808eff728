/*
 * Maps each device registration and login step to a fixed two-byte code. bytes and getBytes() both
 * hand out the constant's single array, so writing into it changes that code for every later use.
 */
package app.device.lock.util;

import org.jetbrains.annotations.NotNull;

public enum RegisterCommand {
    GET_DEVICE_ID(new byte[]{0x01,0x20}),
    SYNC_ECC_KEY(new byte[]{0x02,0x10}),
    REGISTER_REQ(new byte[]{0x01,0x10}),
    CERT_VERIFY_REQ(new byte[]{0x03,0x10}),
    REG_VERIFY_REQ(new byte[]{0x04,0x10}),
    REGISTER_RESULT(new byte[]{0x05,0x10}),
    START_LOGIN(new byte[]{0x06,0x10}),
    VERIFY_LOGIN(new byte[]{0x07,0x10});
    @NotNull
    public final byte[] bytes;
    RegisterCommand(byte[] bytes) {
            this.bytes = bytes;
    }
    @NotNull
    public final byte[] getBytes(){
        return this.bytes;
    }
}
