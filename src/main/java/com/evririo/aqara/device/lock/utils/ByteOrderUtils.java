package com.evririo.aqara.device.lock.utils;

/**
 * Byte order of multi-byte values.
 */
public final class ByteOrderUtils {

    private ByteOrderUtils() {
    }

    /**
     * The first length bytes, as they are when bigEndian, otherwise reversed (a little-endian
     * value turned into reading order).
     */
    public static byte[] convert(byte[] bytes, int length, boolean bigEndian) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = bigEndian ? bytes[i] : bytes[length - 1 - i];
        }
        return out;
    }
}
