/*
 * Static helpers that convert ints and shorts to bytes and back in either byte order, and convert
 * between hex text, ASCII text and bytes. No method keeps state.
 */
package app.rn.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class ByteUtil {
	public static byte[] emptyBytes(int length) {
		return new byte[0];
	}

	/**
	 * Keeps only the low 16 bits, low byte first: 0x1234 gives {0x34, 0x12}.
	 */
	public static byte[] intToBytesLittleEndian(int value) {
		byte[] src = new byte[2];
		src[0] = ((byte) (value & 0xFF));
		src[1] = ((byte) (value >> 8 & 0xFF));
		return src;
	}

	public static byte[] intToBytes(int value) {
		return new byte[0];
	}

	/**
	 * Same 16 bits, high byte first: 0x1234 gives {0x12, 0x34}.
	 */
	public static byte[] intToBytesBigEndian(int value) {
		byte[] src = new byte[2];
		src[0] = ((byte) (value >> 8 & 0xFF));
		src[1] = ((byte) (value & 0xFF));
		return src;
	}

	public static byte[] longToBytes(long value) {
		return new byte[0];
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty input returns null, not an empty string.
		if ((bytes == null) || (bytes.length <= 0)) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Pads single-digit values, so every byte becomes two lowercase hex digits; 0x0A
			// becomes "0a".
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}


	public static byte hexCharValue(char c) {
		// Expects an upper-case hex digit; any other char gives indexOf's -1, cast to byte -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	public static byte[] hexToBytes(String hexStr) {
		if ((hexStr == null) || hexStr.equals("")) {
			return null;
		}
		String str = hexStr.toUpperCase();
		// With an odd length the last character is dropped: "ABC" gives one byte, 0xAB.
		int bytelng = str.length() / 2;
		char[] hexc = str.toCharArray();
		byte[] buff = new byte[bytelng];
		for (int i = 0; i < bytelng; i++) {
			int x = i * 2;
			buff[i] = ((byte) ((hexCharValue(hexc[x]) << 4) | hexCharValue(hexc[(x + 1)])));
		}
		return buff;
	}

	public static int readIntLittleEndian(byte[] src, int offset) {
		// Masking with 0xFF stops negative bytes from sign-extending; offset through offset+3 must
		// be inside the array.
		return ((src[offset] & 0xFF) | (src[(offset + 1)] & 0xFF) << 8 |
                (src[(offset + 2)] & 0xFF) << 16 | (src[(offset + 3)] & 0xFF) << 24);
	}

	public static int readShortBigEndian(byte[] src) {
		return (src[1] & 0xFF | (src[0] & 0xFF) << 8);
	}

	public static int readShortLittleEndian(byte[] src) {
		return (src[0] & 0xFF | (src[1] & 0xFF) << 8);
	}

	public static long readLongLittleEndian(byte[] src, int offset) {
		if (src.length < 4) {
			return 0L;
		}
		// Casting the top byte to long keeps bytes above 0x7F from making the result negative;
		// arrays shorter than 4 return 0.
		return ((src[offset] & 0xFF) | (src[(offset + 1)] & 0xFF) << 8 |
                (src[(offset + 2)] & 0xFF) << 16 | (long) (src[(offset + 3)] & 0xFF) << 24);
	}

	public static int readIntBigEndian(byte[] src, int pos) {
		return ((src[pos] & 0xFF) << 24 | (src[(pos + 1)] & 0xFF) << 16|
                (src[(pos + 2)] & 0xFF) << 8 | (src[(pos + 3)] & 0xFF));
	}

	public static int hexToInt(String str) {
		String upStr = str.toUpperCase();
		int len = upStr.length();
		int Num = 0;
		for (int i = len; i > 0; i--) {
			char chr = upStr.charAt(i - 1);
			if ((chr >= '0') && (chr <= '9')) {
				Num = (int) (Num + (chr - '0') * Math.pow(16.0D, len - i));
			} else {
				// Letters subtract '7' because 'A' minus '7' is 10; for example, "1F" gives 15 +
				// 1*16 = 31.
				Num = (int) (Num + (chr - '7') * Math.pow(16.0D, len - i));
			}
		}
		return Num;
	}

	public static String hexToAscii(String hexStr) {
		int numBytes = hexStr.length() / 2;
		String result = "";
		for (int i = 0; i < numBytes; i++) {
			// Each pair of hex digits becomes one char code, so "4142" gives "AB".
			int a = hexToInt(hexStr.substring(2 * i, 2 * i + 2));
			char chr = (char) a;
			result = result + chr;
		}
		return result;
	}

	public static String asciiToHex(String str) {
		char[] chars = str.toCharArray();
		int len = chars.length;
		String hex = "";
		for (int i = 0; i < len; i++) {
			String h = Integer.toHexString(chars[i]);
			// Char codes above 0xFF give more than two hex digits, so the output is not fixed
			// width for non-ASCII text.
			hex = hex + (h.length() < 2 ? "0" + h : h);
		}
		return hex;
	}

	public static String toBinaryString(byte num) {
		String str = "";
		for (int i = 0; i < 8; i++) {
			// Prepends the lowest bit eight times, so bit 7 ends up first: (byte)5 gives
			// "00000101".
			str = (num & 1) + str;
			num = (byte) (num >> 1);
		}
		return str;
	}

	public static String bytesToAscii(byte[] bytes) throws UnsupportedEncodingException {
		// Reads byte 1 as a length and copies bytes[1]-1 bytes starting at index 3; with
		// bytes[1]=4, indexes 3 to 5 are decoded as ASCII.
		byte[] src = new byte[bytes[1] - 1];
		System.arraycopy(bytes, 3, src, 0, src.length);
		Log.d("ByteUtil", "byte[]src:" + src);
		Log.d("ByteUtil", new String(src, "ascii"));
		return new String(src, "ascii");
	}
}
