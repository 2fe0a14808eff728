package app.ble.callback;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import v.b3.w.Intrinsics;
import v.i3.b0_2;

public final class HexUtil {
    @NotNull
    public final static byte[] hexToBytes( @Nullable String s) {
        byte[] bytes;
        if (s != null && !b0_2.a((CharSequence) s) && s.length() % 2 == 0) {
            bytes = Hex.decode(s);
            Intrinsics.a(bytes, "Hex.decode(s)");
        } else {
            bytes = new byte[0];
        }

        return bytes;
    }
}
