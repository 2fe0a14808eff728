package app.device.lock.util;

import java.util.Arrays;

import app.ble.util.ChecksumUtil;

/**
 * The CRC-16 the lock checks firmware-upgrade data against (CRC-16/MODBUS, as ChecksumUtil).
 */
public final class CrcUtils {

    private CrcUtils() {
    }

    /**
     * The CRC-16 of the data, high byte first.
     */
    public static byte[] crc16(byte[] data) {
        byte[] lowFirst = ChecksumUtil.calculate(data);
        return new byte[]{lowFirst[1], lowFirst[0]};
    }

    /**
     * The first length bytes of a high-byte-first value in the order asked: as they are for big
     * endian, reversed for little endian.
     */
    public static byte[] toEndian(byte[] value, int length, boolean bigEndian) {
        byte[] out = Arrays.copyOf(value, length);
        if (!bigEndian) {
            for (int i = 0; i < length / 2; i++) {
                byte b = out[i];
                out[i] = out[length - 1 - i];
                out[length - 1 - i] = b;
            }
        }
        return out;
    }

    /**
     * The first length bytes of the data followed by their CRC-16 in the order asked.
     */
    public static byte[] appendCrc16(byte[] data, int length, boolean bigEndian) {
        byte[] body = Arrays.copyOf(data, length);
        byte[] crc = toEndian(crc16(body), 2, bigEndian);
        byte[] out = Arrays.copyOf(body, length + 2);
        System.arraycopy(crc, 0, out, length, 2);
        return out;
    }
}
