/*
 * Encodes bytes to Base64 text with the standard A–Z, a–z, 0–9, + and / alphabet, which is built
 * once into ENCODE_TABLE when the class loads. encodeBase64 sizes a char buffer and hands it to
 * encodeBase64Into, which writes four chars for each group of up to three input bytes and pads a
 * short last group with '='.
 */
package app.device.util2;

public class Base64Encoder {
    public static final char[] ENCODE_TABLE = buildAlphabet();

    public static char[] buildAlphabet() {
        char[] table = new char[64];
        for (int i = 0; i < 26; i++) {
            table[i] = (char) ('A' + i);
        }
        for (int i = 26; i < 52; i++) {
            table[i] = (char) ('a' + (i - 26));
        }
        for (int i = 52; i < 62; i++) {
            table[i] = (char) ('0' + (i - 52));
        }
        table[62] = '+';
        table[63] = '/';

        return table;
    }

    /**
     * Masking with 0x3F keeps any int, including a sign-extended negative, inside the 64-entry
     * table; this variant narrows the char to a byte.
     */
    public static byte encodeSixBitByte(int code) {
        return (byte) ENCODE_TABLE[code & 0x3F];
    }

    public static char encodeSixBit(int code) {
        return ENCODE_TABLE[code & 0x3F];
    }

    public static String encodeBase64(byte[] src, int start, int end) {
        // Sized from end - start; 5 bytes need 4 *
        // 7 / 3 = 8 chars.
        char[] buffer = new char[4 * ((end - start + 2) / 3)];
        encodeBase64Into(src, start, end, buffer, 0);
        return new String(buffer);
    }

    /**
     * dest must have room for 4 * ceil((end - start) / 3) chars from appendPos; the return is the
     * index just past the last char written, so more output can be appended there.
     */
    public static int encodeBase64Into(byte[] src, int start, int end,
            char[] dest, int appendPos) {
        int j = appendPos;
        // Each step takes three bytes from i, and an end - i of 1 or 2 marks the last short group.
        // Example: the single byte 0xFF gives "/w==", since 0xFF >> 2 masks to 63 and (0xFF & 3)
        // << 4 is 48.
        for (int i = start; i < end; i += 3) {
            switch (end - i) {
                case 1:
                    // Shifting a negative byte sign-extends it, but the mask in encodeSixBit drops
                    // the extra bits.
                    dest[j++] = encodeSixBit(src[i] >> 2);
                    dest[j++] = encodeSixBit((src[i] & 0x3) << 4);
                    dest[j++] = '=';
                    dest[j++] = '=';
                    break;
                case 2:
                    dest[j++] = encodeSixBit(src[i] >> 2);
                    dest[j++] = encodeSixBit(((src[i] & 0x3) << 4)
                            | ((src[i + 1] >> 4) & 0xF));
                    dest[j++] = encodeSixBit((src[i + 1] & 0xF) << 2);
                    dest[j++] = '=';
                    break;
                default:
                    dest[j++] = encodeSixBit(src[i] >> 2);
                    dest[j++] = encodeSixBit(((src[i] & 0x3) << 4)
                            | ((src[i + 1] >> 4) & 0xF));
                    dest[j++] = encodeSixBit(((src[i + 1] & 0xF) << 2)
                            | ((src[i + 2] >> 6) & 0x3));
                    dest[j++] = encodeSixBit(src[i + 2] & 0x3F);
                    break;
            }
        }
        return j;
    }
}
