/*
 * Runs a round-trip demo through AesUtils, printing the hex of the encryptEcb and decryptEcb
 * output, and supplies the unsigned byte conversion that decryptEcb uses to read its padding
 * length.
 */
package app.device.util2;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;

public final class HexSampleKt {
    public static final void runSample(@NotNull String[] args) {
        byte[] key = Hex.decode("");
        byte[] data = Hex.decode("");
        byte[] encrypted = Hex.decode("");
        byte[] encrypt = AesUtils.instance
                .encryptEcb(data, key);
        System.out.println(Hex.toHexString(encrypt));
        byte[] decrypt = AesUtils.instance
                .decryptEcb(encrypted, key);
        System.out.println(Hex.toHexString(decrypt));
    }

    public static final int toUnsignedInt(byte value) {
        // Masking with 0xFF keeps the low eight bits, so (byte) 0xF0, which is -16, becomes 240.
        return (int) value & 0xFF;
    }
}
