package app.device.lock.util;

/**
 * Byte conversions of the lock's BLE protocol; numbers go out and come in little-endian (low byte
 * first).
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    /**
     * The low 32 bits of value (e.g. a time in seconds) as 4 bytes, low byte first.
     */
    public static byte[] longToBytesLittle(long value) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) ((value >> (8 * i)) & 0xff);
        }
        return bytes;
    }

    /**
     * value as 4 bytes, low byte first.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) ((value >> (8 * i)) & 0xff);
        }
        return bytes;
    }

    /**
     * value as 8 bytes, low byte first.
     */
    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) ((value >> (8 * i)) & 0xff);
        }
        return bytes;
    }

    /**
     * The unsigned value of up to 4 bytes, low byte first.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value |= (bytes[i] & 0xff) << (8 * i);
        }
        return value;
    }

    /**
     * The unsigned 32-bit value of the 4 bytes at offset, low byte first.
     */
    public static long bytesToLong(byte[] bytes, int offset) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value |= ((long) (bytes[offset + i] & 0xff)) << (8 * i);
        }
        return value;
    }

    /**
     * "0a1B" gives {0x0a, 0x1b}; null or empty gives an empty array.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return new byte[0];
        }
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * An int as little-endian bytes (4 bytes, low byte first).
     */
    public static byte[] intToBytesLittle(int value) {
        return intToBytes(value);
    }

    /**
     * A time in seconds from four little-endian bytes at offset.
     */
    public static long bytesToSeconds(byte[] bytes, int offset) {
        return bytesToLong(bytes, offset);
    }

    /**
     * An int's low two bytes, little-endian (a user id or a size as the lock sends it).
     */
    public static byte[] intToBytesLittle2(int value) {
        return new byte[]{(byte) (value & 0xff), (byte) ((value >> 8) & 0xff)};
    }

    /**
     * An int as four little-endian bytes (a size as the lock's upgrade protocol sends it).
     */
    public static byte[] intToBytesLittle4(int value) {
        return intToBytes(value);
    }

    /**
     * A firmware version "major.minor.patch" as one byte a part ("1.0.4" gives 01 00 04).
     */
    public static byte[] ConvertVersionToByteArray(String version) {
        String[] parts = version.split("\\.");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i].trim());
        }
        return bytes;
    }

    /**
     * The firmware version a lock's upgrade-state reply carries after its state and fragment bytes
     * (bytes 2 to 4), as "major.minor.patch".
     */
    public static String byteArrayToVersion(byte[] reply) {
        if (reply == null || reply.length < 5) {
            return "";
        }
        return (reply[2] & 0xff) + "." + (reply[3] & 0xff) + "." + (reply[4] & 0xff);
    }
}
