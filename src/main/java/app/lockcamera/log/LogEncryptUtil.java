/*
 * Builds a two-nibble parameter pair (offset, mode), packs it into one byte and unpacks it, and
 * uses it to transform a byte array. randomEncryptBean picks the parameters, getByteFromBean packs
 * them into a byte that can be stored with the output, getBeanFromByte restores them, and
 * encryptByte applies the byte-wise steps the mode bits select.
 */
package app.lockcamera.log;

import org.jetbrains.annotations.NotNull;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class LogEncryptUtil {
    public static final LogEncryptUtil INSTANCE = new LogEncryptUtil();

    /**
     * Both fields must fit in four bits for the single-byte packing to round-trip.
     */
    public static final class EncryptBean {
        public final int offset;

        public final int mode;

        public EncryptBean() {
            this(0, 0);
        }

        public final int getMode() {
            return this.mode;
        }

        public final int getOffset() {
            return this.offset;
        }

        public EncryptBean(int offset, int mode) {
            this.offset = offset;
            this.mode = mode;
        }
    }

    @NotNull
    public final EncryptBean randomEncryptBean() {
        IntRange range = new IntRange(8, 15);
        // Draws from 8 to 15 inclusive. The OR with 1 makes offset odd (9, 11, 13 or 15), and the
        // OR with 3 makes mode 11 or 15, so bits 8, 2 and 1 are always set.
        return new EncryptBean(RangesKt.random(range, Random.Default) | 1, RangesKt.random(range, Random.Default) | 3);
    }

    @NotNull
    public final EncryptBean getBeanFromByte(byte b) {
        // High nibble is the offset, low nibble the mode
        return new EncryptBean((b >> 4) & 15, b & 15);
    }

    public final byte getByteFromBean(@NotNull EncryptBean encryptBean) {
        // Inverse of getBeanFromByte for values 0 to 15; offset 11 and mode 15 give 0xBF.
        return (byte) ((((byte) encryptBean.getOffset()) << 4) | ((byte) encryptBean.getMode()));
    }

    // Applies the transforms selected by the mode bits to every byte.
    @NotNull
    public final byte[] encryptByte(@NotNull EncryptBean encryptBean, @NotNull byte[] byteArray) {
        byte[] encrypted = new byte[byteArray.length];
        int value;
        int length = byteArray.length;
        int index = 0;
        while (index < length) {
            // The signed byte widens to -128..127, so 0x80 starts as -128.
            value = byteArray[index];
            if ((encryptBean.getMode() & 8) != 0) {
                // The steps run in a fixed order, each only when its bit is set: add offset,
                // invert, subtract offset, invert. For example, offset 9, mode 11 and input 16
                // gives 25, then 16, then 239.
                int sum = value + encryptBean.getOffset();
                value = sum;
                if (sum > 255) {
                    value = sum - 255;
                }
            }
            if ((encryptBean.getMode() & 4) != 0) {
                value = (~value) & 255;
            }
            if ((encryptBean.getMode() & 2) != 0) {
                int difference = value - encryptBean.getOffset();
                value = difference;
                if (difference < 0) {
                    value += 255;
                }
            }
            if ((encryptBean.getMode() & 1) != 0) {
                value = (~value) & 255;
            }
            // Keeps only the low eight bits of the result.
            encrypted[index] = (byte) value;
            index++;
        }
        return encrypted;
    }
}
