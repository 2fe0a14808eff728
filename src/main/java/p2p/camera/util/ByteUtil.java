package p2p.camera.util;

/**
 * Little-endian reads from the camera's binary replies.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    /**
     * An unsigned 32-bit little-endian value at pos.
     */
    public static long readLongLE(byte[] data, int pos) {
        return readUnsignedLE(data, pos, 4);
    }

    /**
     * An unsigned little-endian value of count bytes at pos.
     */
    public static long readUnsignedLE(byte[] data, int pos, int count) {
        long value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = (value << 8) | (data[pos + i] & 0xFF);
        }
        return value;
    }
}
