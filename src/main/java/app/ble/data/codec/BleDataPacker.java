package app.ble.data.codec;

import app.device.lock.util.CrcUtils;

/**
 * The check bytes the lock takes with the header of a long command: the CRC-16 of the data that
 * follows (high byte first), so the lock can tell the data arrived whole.
 */
public final class BleDataPacker {

    private BleDataPacker() {
    }

    public static byte[] pack(byte[] data) {
        return CrcUtils.crc16(data);
    }
}
