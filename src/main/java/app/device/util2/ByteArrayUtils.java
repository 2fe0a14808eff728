/*
 * Byte-array helpers on a shared singleton: concat copies two arrays into one new array, and
 * truncate shortens an array to a given length or drops its trailing zero bytes.
 */
package app.device.util2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 数组工具类
 */

public final class ByteArrayUtils {

    public static final ByteArrayUtils INSTANCE = new ByteArrayUtils();

    @NotNull
    public final byte[] concat(@NotNull byte[] firstArray, @NotNull byte[] secondArray) {
        byte[] destArray = new byte[firstArray.length + secondArray.length];
        System.arraycopy(firstArray, 0, destArray, 0, firstArray.length);
        System.arraycopy(secondArray, 0, destArray, firstArray.length, secondArray.length);
        return destArray;
    }


    /**
     * A positive index keeps the first index bytes, or returns the same array when it isn't
     * longer. Zero or below strips trailing zeros, so {5,0,7,0,0} gives {5,0,7}, and an empty or
     * all-zero array gives null.
     */
    @Nullable
    public final byte[] truncate(@Nullable byte[] byteArray, int index) {
        if (byteArray == null) {
            return null;
        }

        if (index > 0) {
            if (byteArray.length > index) {
                byte[] truncateArray = new byte[index];
                System.arraycopy(byteArray, 0, truncateArray, 0, index);
                return truncateArray;
            } else {
                return byteArray;
            }
        } else {
            int lastIndex = findLastNonZeroIndex(byteArray);
            if (lastIndex <= 0) {
                return null;
            }

            byte[] truncateArray = new byte[lastIndex];
            System.arraycopy(byteArray, 0, truncateArray, 0, lastIndex);
            return truncateArray;
        }
    }

    /**
     * Gives the length up to and including the last non-zero byte, or -1 if there is none, so it
     * never returns 0.
     */
    private int findLastNonZeroIndex(byte[] array) {
        for (int i = array.length - 1; i >= 0; i--) {
            if (array[i] != 0) {
                return i + 1;
            }
        }
        return -1;
    }
}
