/*
 * Holds two static helpers: one prints a value's text form to standard output, the other combines
 * two equal-length byte arrays with exclusive or.
 */
package app.ble.gateway;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class BleUtilsKt {
    public static /* synthetic */ void printValue$default(Object value, String tag, int mask, Object marker) {
        // Mask bit 1 means the caller omitted the tag, so the default tag is used.
        if ((mask & 1) != 0) {
            tag = "【蓝牙】";
        }
        printValue(value, tag);
    }

    public static final void printValue(@NotNull Object value, @NotNull String tag) {
        Intrinsics.checkNotNullParameter(value, "$this$d");
        Intrinsics.checkNotNullParameter(tag, "tag");
        System.out.println((Object) value.toString());
    }

    @Nullable
    public static final byte[] xorBytes(@Nullable byte[] data, @NotNull byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        // A null input and a length mismatch both give an empty array, not null.
        if (data == null) {
            return new byte[0];
        }
        int i = 0;
        if (data.length != byteArray.length) {
            return new byte[0];
        }
        byte[] result = new byte[data.length];
        int length = data.length;
        while (i < length) {
            // Example: 0x0F ^ 0xFF gives 0xF0; the cast keeps the low eight bits of the int
            // result.
            result[i] = (byte) (data[i] ^ byteArray[i]);
            i++;
        }
        return result;
    }
}
