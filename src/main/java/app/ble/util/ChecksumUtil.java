package app.ble.util;

/**
 * The 2-byte checksum the lock checks a multi-frame payload against: CRC-16/MODBUS (polynomial
 * 0xA001 reflected, initial 0xFFFF), low byte first.
 */
public final class ChecksumUtil {

    private ChecksumUtil() {
    }

    public static byte[] calculate(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return new byte[]{(byte) (crc & 0xFF), (byte) ((crc >> 8) & 0xFF)};
    }
}
