/*
 * Holds two helpers: print writes an object's string form to standard output, and xorBytes
 * combines two equal-length arrays byte by byte.
 */
package app.ble.frame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ByteUtilsKt {
    public static final void print(@NotNull Object obj, @NotNull String tag) {
        Intrinsics.checkNotNullParameter(obj, "$this$d");
        Intrinsics.checkNotNullParameter(tag, "tag");
        String text = obj.toString();
        System.out.println(text);
    }

    /**
     * If bit 0 of mask is set, tag is replaced by the default Bluetooth tag before the
     * two-argument print runs.
     */
    public static void print(Object obj, String tag, int mask, Object marker) {
        if ((mask & 1) != 0) {
            tag = "【蓝牙】";
        }

        print(obj, tag);
    }

    @Nullable
    public static final byte[] xorBytes(@Nullable byte[] data, @NotNull byte[] key) {
        Intrinsics.checkNotNullParameter(key, "byteArray");
        // Null data or a length mismatch returns an empty array rather than null.
        if (data == null) {
            return new byte[0];
        } else if (data.length != key.length) {
            return new byte[0];
        } else {
            byte[] result = new byte[data.length];
            int index = 0;
            int length = data.length;

            for(int i = 0; i < length; ++i) {
                // index and i advance together. For example, data {0x0F, 0x33} with key {0xFF,
                // 0x33} gives {0xF0, 0x00}.
                result[index++] = (byte)(data[i] ^ key[i]);
            }

            return result;
        }
    }
}
