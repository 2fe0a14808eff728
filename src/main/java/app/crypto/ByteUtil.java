package app.crypto;

import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Byte Util
 */
public class ByteUtil {
    /**
     * byte[] measured as big-endian
     *
     * @return the byte[] to show as big-endian int
     */
    public static int readIntBigEndian(byte[] b, int off) {

        // Each byte is masked with 0xff before shifting so a negative byte is not sign-extended
        // into the upper bits. Needs off + 4 <= b.length, otherwise
        // ArrayIndexOutOfBoundsException.
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) |
                ((b[off + 2] & 0xff) << 8) | ((b[off + 3] & 0xff));
    }


    /**
     * byte[] measured as little-endian
     *
     * @return the byte[] to show as little-endian int
     */
    public static int readIntLittleEndian(byte[] b, int off) {

        return ((b[off] & 0xff)) | ((b[off + 1] & 0xff) << 8) |
                ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
    }


    /**
     * byte[] measured as little-endian
     *
     * @return the byte[] to show as little-endian int, 0 if the array is shorter than 4 bytes
     */
    public static long readLongLittleEndian(byte[] b, int off) {

        // This checks only the array length and ignores off, so a short tail past off still
        // throws.
        if (b.length < 4) return 0;

        // The shift by 24 is done on a long, so the result is always a value in 0..2^32-1.
        return ((b[off] & 0xff)) | ((b[off + 1] & 0xff) << 8) |
                ((b[off + 2] & 0xff) << 16) | ((long) (b[off + 3] & 0xff) << 24);
    }

    public static int readShortLittleEndian(byte[] msg) {
        final int byte0 = msg[0] & 0xFF;
        final int byte1 = msg[1] & 0xFF;
        // Byte 0 is the low byte. For {0x34, 0x12} the result is 0x1234 = 4660, always in
        // 0..65535.
        return (byte1 << 8) | byte0;
    }

    /**
     * 从byte[]中提取 String
     *
     */
    public static String parseAsciiPayload(byte[] result) throws UnsupportedEncodingException {
        // result[1] is read as a length that counts one byte more than the text. The text itself
        // starts at index 3, so the array needs at least result[1] + 2 bytes. A result[1] of 0
        // gives length -1 and throws NegativeArraySizeException.
        int length = result[1] - 1;
        byte[] message = new byte[length];

        System.arraycopy(result, 3, message, 0, message.length);

        // Concatenating the array prints its identity hash, not its contents.
        Log.d("ByteUtil", "byte[]src:" + message);
        Log.d("ByteUtil", new String(message, "ascii"));
        return new String(message, "ascii");
    }

    /**
     * byte[] to Hex string
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                // Masking with 0xFF makes a negative byte print as two digits. Without it, -1
                // would print as "ffffffff".
                String hex = Integer.toHexString(b[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        }
        // Returns null, not "", for both a null array and an empty one.
        return null;
    }

    /**
     * Hex string to byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }


        // Upper case is needed because hexCharToNibble only looks up '0'-'9' and 'A'-'F'.
        hexString = hexString.toUpperCase();

        // With an odd length the last character is dropped, so "ABC" decodes to one byte, 0xAB.
        int length = hexString.length() / 2;

        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];

        for (int i = 0; i < length; i++) {

            int pos = i * 2;
            // A character that is not hex gives -1 from hexCharToNibble, and this corrupts the
            // byte without raising an error.
            d[i] = (byte) (hexCharToNibble(hexChars[pos]) << 4
                    | hexCharToNibble(hexChars[pos + 1]));
        }

        return d;
    }

    public static int readShortBigEndian(byte[] msg) {
        final int byte1 = msg[1] & 0xFF;
        final int byte0 = msg[0] & 0xFF;
        // Byte 0 is the high byte. For {0x12, 0x34} the result is 0x1234.
        return (byte0 << 8) | byte1;
    }

    /**
     * hex string to int
     */
    public static int hexToInt(String hex) {
        hex = hex.toUpperCase();
        int max = hex.length();
        int result = 0;
        for (int i = max; i > 0; i--) {
            char c = hex.charAt(i - 1);
            int algorism = 0;
            if (c >= '0' && c <= '9') {
                algorism = c - '0';
            } else {
                // For 'A'-'F', subtracting 55 gives 10-15, for example 'A' (65) gives 10.
                algorism = c - 55;
            }
            // The result is summed as a double and then narrowed to int. "1F" gives 1*16 + 15 =
            // 31.
            result += Math.pow(16, max - i) * algorism;
        }
        return result;
    }

    public static String hexToAscii(String hexStr) {
        int n = hexStr.length() / 2;
        String sb = "";
        for (int i = 0; i < n; i++) {
            String strHex = hexStr.substring(2 * i, 2 * i + 2);
            sb += (char) ByteUtil.hexToInt(strHex);

        }
        return sb;
    }

    public static String stringToHex(String str) {
        int n = str.length();
        String result = "";
        for (int i = 0; i < n; i++) {
            // A char below 0x10 is zero padded to two digits so the output splits back into pairs.
            String hex = Integer.toHexString(str.charAt(i));
            result += hex.length() < 2 ? "0" + hex : hex;
        }
        return result;
    }

    /**
     * Convertion between hex display (hexChars) and binary storage (the return 4-bit value)
     */
    public static byte hexCharToNibble(char hexChar) {
        // Returns -1, cast to byte, for any char not in the upper-case table.
        return (byte) "0123456789ABCDEF".indexOf(hexChar);
    }

    /**
     *
     * byte to binary string (big-endian)
     *
     * @return string
     */
    public static String toBinaryString(byte byte0) {
        String result = "";

        byte tmp = byte0;

        for (int i = 0; i < 8; i++) {
            // Masking the low bit gives 0 or 1 even for a negative byte, so its two's-complement
            // bits are shown.
            result = (tmp & 1) + result;
            tmp = (byte) (tmp >> 1);
        }

        return result;
    }

    /**
     *
     * int to byte array ( big-endian)
     *
     * @return array in byte
     */
    public static byte[] intToBytesBigEndian(int i) {

        byte[] b = new byte[4];
        b[0] = (byte) ((i >> 24) & 0xFF);
        b[1] = (byte) ((i >> 16) & 0xFF);
        b[2] = (byte) ((i >> 8) & 0xFF);
        b[3] = (byte) (i & 0xFF);
        return b;
    }

    /**
     *
     * long to 4-byte array ( little-endian)
     *
     * @return array in byte
     */

    public static byte[] longToBytesLittleEndian(long value) {
        // Only the low 32 bits of value are kept, and the higher bits are dropped.
        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xff);
        b[1] = (byte) ((value >> 8) & 0xff);
        b[2] = (byte) ((value >> 16) & 0xff);
        b[3] = (byte) ((value >> 24) & 0xff);
        return b;
    }

    public static byte[] shortToBytesBigEndian(int value) {
        byte[] b = new byte[2];
        b[0] = (byte) ((value >> 8) & 0xff);
        b[1] = (byte) (value & 0xff);
        return b;
    }

    public static byte[] intToBytesLittleEndian(int value) {

        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xff);
        b[1] = (byte) ((value >> 8) & 0xff);
        b[2] = (byte) ((value >> 16) & 0xff);
        b[3] = (byte) ((value >> 24) & 0xff);
        return b;
    }

    public static byte[] shortToBytesLittleEndian(int value) {
        byte[] b = new byte[2];
        b[0] = (byte) (value & 0xff);
        b[1] = (byte) ((value >> 8) & 0xff);
        return b;
    }
}
