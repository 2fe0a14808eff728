package device.codec;

/**
 * Little-endian reads from the camera's binary replies.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    /**
     * An unsigned 32-bit little-endian value at index.
     */
    public static long readUnsignedIntLE(byte[] data, int index) {
        return readVarIntLE(data, index, 4);
    }

    /**
     * An unsigned little-endian value of count bytes at index.
     */
    public static long readVarIntLE(byte[] data, int index, int count) {
        long value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = (value << 8) | (data[index + i] & 0xFF);
        }
        return value;
    }
}
