package app.audio;

import java.util.Arrays;

/**
 * Helpers for raw PCM byte buffers.
 */
public final class PcmUtil {
    private PcmUtil() {
    }

    /**
     * Sets len bytes from offset to value (0 is silence).
     */
    public static void fill(byte[] data, int offset, int value, int len) {
        Arrays.fill(data, offset, offset + len, (byte) value);
    }
}
