/*
 * Converts a hex string to bytes, returning an empty array without decoding when the input is
 * null, blank or of odd length.
 */
package app.ble.callback;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HexUtil {
    @NotNull
    public final static byte[] hexToBytes( @Nullable String s) {
        byte[] bytes;
        // For example, "0a1" has an odd length and yields no bytes.
        if (s != null && !StringsKt.isBlank(s) && s.length() % 2 == 0) {
            bytes = Hex.decode(s);
            Intrinsics.checkNotNullExpressionValue(bytes, "Hex.decode(s)");
        } else {
            bytes = new byte[0];
        }

        return bytes;
    }
}
