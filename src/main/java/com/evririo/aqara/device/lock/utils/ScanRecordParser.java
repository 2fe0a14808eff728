package com.evririo.aqara.device.lock.utils;

/**
 * Reads a BLE advertisement (its scan record as hex): a run of structures of one length byte, one
 * type byte and the data.
 */
public final class ScanRecordParser {

    private static final int TYPE_MANUFACTURER_DATA = 0xff;

    private ScanRecordParser() {
    }

    /**
     * The manufacturer-specific data of the advertisement after its two-byte company id (where
     * the device puts its serial, least significant byte first); empty when it has none.
     */
    public static byte[] parse(String scanRecordHex) {
        byte[] record = HexUtils.hexToBytes(scanRecordHex);
        int i = 0;
        while (i < record.length) {
            int length = record[i] & 0xff;
            if (length == 0 || i + length >= record.length) {
                break;
            }
            int type = record[i + 1] & 0xff;
            if (type == TYPE_MANUFACTURER_DATA && length > 3) {
                byte[] data = new byte[length - 3];
                System.arraycopy(record, i + 4, data, 0, data.length);
                return data;
            }
            i += length + 1;
        }
        return new byte[0];
    }
}
