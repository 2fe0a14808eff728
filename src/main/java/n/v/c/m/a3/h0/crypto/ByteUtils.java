/*
 * Converts between byte arrays, integers and hexadecimal or binary strings. Readers take bytes at
 * an offset, or from the start of the array, in little- or big-endian order. They mask each byte
 * with 0xff so sign extension of Java's signed byte cannot leak into higher bits. Writers produce
 * the low 16 or 32 bits in the matching order. The hex helpers come in two styles: one looks
 * characters up in an uppercase table through hexCharToNibble, and one sums powers of 16. No
 * method keeps state.
 */
package n.v.c.m.a3.h0.crypto;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class ByteUtils {

    public static int readIntBigEndian(byte[] bytes, int flagPos) {
        // Bytes 12 34 56 78 at flagPos give 0x12345678; flagPos + 3 must be within the array.
        return ((bytes[flagPos] & 0xff) << 24) | ((bytes[flagPos + 1] & 0xff) << 16)
                | ((bytes[flagPos + 2] & 0xff) << 8)
                | (bytes[flagPos + 3] & 0xff);
    }

    /**
     * @param bytes byte数组
     * @param flagPos 起始位置
     */
    public static int readIntLittleEndian(byte[] bytes, int flagPos) {
        // The same bytes read here give 0x78563412; a top byte of 0x80 or more makes the int
        // negative.
        return ((bytes[flagPos] & 0xff) | ((bytes[flagPos+1] & 0xff) << 8)
                | ((bytes[flagPos+2] & 0xff) << 16)
                | ((bytes[flagPos+3] & 0xff) << 24));
    }

    public static long readUnsignedIntLittleEndian(byte[] data, int offset) {
        // Checks only the total length, not offset + 4, so a large offset can still throw. Byte 3
        // is shifted as a long, so the result is a value in 0..2^32-1.
        if(data.length < 4)
            return 0;
        return data[offset] & 0xff | (data[offset+1] & 0xff) << 8 | (data[offset+2] & 0xff) << 16
                | (long) (data[offset+3] & 0xff) << 24;
    }

    public static int readShortLittleEndian(byte[] data) {
        // Reads only data[0] and data[1], low byte first, so {0xFF, 0x7F} gives 0x7FFF and the
        // result is always in 0..65535.
        return (data[0] & 0xff) | (data[1] & 0xff) << 8;
    }

    public static String bytesToAscii(byte[] src) throws UnsupportedEncodingException {
        // Treats src[1] as a length that includes one byte not copied: src[1] = 5 copies the four
        // bytes src[3]..src[6]. A src[1] of 0 makes the array size negative and throws.
        int len = src[1];
        byte[] bytes = new byte[len - 1];
        System.arraycopy(src,2 + 1,bytes,0,bytes.length);
        Log.d("ByteUtil","byte[]src:"+bytes);
        Log.d("ByteUtil",new String(bytes,"ascii"));
        return new String(bytes,"ascii");
    }

    /**
     * 将字节数组转化为十六进制字符串
     *
     * @param bytes 字节数组
     * @return
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not an empty string; otherwise each byte becomes two
        // lowercase digits, so {0x0A, 0xFF} gives 0aff.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 将十六进制字符串转化为字节数组，每两个字符为一个字节，中间无空格
     *
     * @param hex 十六进制字符串
     * @return 数组*
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        // Uppercasing is required because hexCharToNibble only knows uppercase digits. An odd
        // trailing character is dropped by the division, so 0aFF gives {0x0A, 0xFF}.
        hex = hex.toUpperCase();
        int length = hex.length() / 2;
        char[] hexChars = hex.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexCharToNibble(hexChars[pos]) << 4 | hexCharToNibble(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 字节数组正序转int值
     */
    public static int readShortBigEndian(byte[] data) {
        // {0x12, 0x34} gives 0x1234, the reverse byte order of readShortLittleEndian.
        return (data[1] & 0xff) | (data[0] & 0xff) << 8;
    }


    public static int hexStringToInt(String s) {
        int answer = 0,i,j,len = (s = s.toUpperCase()).length();
        for (i = 0; i < len; i++) {
            char target = s.charAt(i);
            if (target >= '0' && target <= '9')
                j = target - '0';
            else
                j = target - 'A' + 10;
            // The compound assignment casts the double sum back to int at each step; 1F gives 1 *
            // 16 + 15 = 31. Characters are not checked to be hex digits.
            answer += j * (Math.pow(16,len-i-1));
        }
        return answer;
    }

    public static String hexToAscii(String hexStr) {
        int n = hexStr.length() / 2;
        String sb = "";
        for (int i =0;i<n;i++) {
            // Each pair of hex digits becomes one char, so 4142 gives AB; an odd last digit is
            // ignored.
            int mid = hexStringToInt(hexStr.substring(2*i,2*i+2));
            char c = (char) mid;
            sb += String.valueOf(c);
        }
        return sb;
    }

    public static String stringToHex(String str) {
        int n = str.length();
        String sb = "";
        for (int i = 0; i < n; i++) {
            int mid = (int) str.charAt(i);
            // A character below 0x10 is zero padded to two digits so the output splits back into
            // pairs.
            String hex = Integer.toHexString(mid);
            sb += hex.length() < 2 ? "0" + hex : hex;
        }
        return sb;
    }

    // Helper function to get value of a nibble from its
// Hex character
    public static byte hexCharToNibble(char hex) {
        byte result;
        String str = "0123456789ABCDEF";
        // indexOf returns -1 for lowercase or non-hex characters, and that -1 is returned as the
        // nibble.
        result = (byte)str.indexOf(hex);
        return result;
    }

    /**
     * 数据转2进制字符串
     *
     * @param data
     * @return
     */
    public static String byteToBinaryString(byte data) {
        String s = "";
        for (int i = 0; i < 8; i++) {
            // The low bit is taken with a mask, so a negative byte gives its two's-complement
            // bits.
            s = (data & 1) + s;
            // Eight passes each prepend the low bit, so 11 gives 00001011.
            data = (byte) (data >> 1);
        }
        return s;
    }

    /**
     * int转字节数组（高字节在前，低字节在后）
     *
     * @param v
     * @return
     */
    public static byte[] intToBytesBigEndian(int v) {
        byte[] bytes = new byte[4];
        // 0x12345678 gives {0x12, 0x34, 0x56, 0x78}, the inverse of readIntBigEndian.
        bytes[0] = (byte) ((v >> 24) & 0xFF);
        bytes[1] = (byte) ((v >> 16) & 0xFF);
        bytes[2] = (byte) ((v >> 8) & 0xFF);
        bytes[3] = (byte) (v & 0xFF);
        return bytes;
    }

    /**
     * long转字节数组（低字节在前，高字节在后）
     *
     * @param v
     * @return
     */
    public static byte[] longToBytesLittleEndian(long v) {
        // Only the low 32 bits of v are kept in four bytes, the inverse of
        // readUnsignedIntLittleEndian for 0..2^32-1.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (v & 0xFFL);
        bytes[1] = (byte) ((v >> 8) & 0xFFL);
        bytes[2] = (byte) ((v >> 16) & 0xFFL);
        bytes[3] = (byte) ((v >> 24) & 0xFFL);
        return bytes;
    }

    /**
     * 2字节转换为字节数组(高字节在前)
     *
     * @param v 最多2字节
     * @return
     */
    public static byte[] shortToBytesBigEndian(int v) {
        byte[] bytes = new byte[2];
        // Bits above the low 16 are dropped; 0x1234 gives {0x12, 0x34}.
        bytes[0] = (byte) ((v >> 8) & 0xFF);
        bytes[1] = (byte) (v & 0xFF);
        return bytes;
    }

    /**
     * int转字节数组（低字节在前，高字节在后）
     *
     * @param v
     * @return
     */
    public static byte[] intToBytesLittleEndian(int v) {
        byte[] bytes = new byte[4];
        // Inverse of readIntLittleEndian: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        bytes[0] = (byte) (v & 0xFF);
        bytes[1] = (byte) ((v >> 8) & 0xFF);
        bytes[2] = (byte) ((v >> 16) & 0xFF);
        bytes[3] = (byte) ((v >> 24) & 0xFF);
        return bytes;
    }

    /**
     * 2字节转换为字节数组(低字节在前)
     *
     * @param v 最多2字节
     * @return
     */
    public static byte[] shortToBytesLittleEndian(int v) {
        byte[] bytes = new byte[2];
        // Inverse of readShortLittleEndian for 0..65535; 0x1234 gives {0x34, 0x12}.
        bytes[0] = (byte) (v & 0xFF);
        bytes[1] = (byte) ((v >> 8) & 0xFF);
        return bytes;
    }

}
