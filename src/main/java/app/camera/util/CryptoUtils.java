/*
 * Decrypts AES/CBC/PKCS5 data and converts hexadecimal character arrays to bytes, the two steps
 * needed to apply a hex-encoded key to downloaded content. A bad hex input is reported through a
 * checked Throwable subclass rather than an Exception.
 */
package app.camera.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        // Mode 2 is Cipher.DECRYPT_MODE, so this wraps crypt for decryption only.
        return crypt(data, key, iv, 2);
    }

    public static byte[] crypt(byte[] data, byte[] key, byte[] iv, int mode) throws Exception {
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        instance.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return instance.doFinal(data);
    }

    public static byte[] hexToBytes(char[] hex) throws HexFormatException {
        int length = hex.length;
        if ((length & 1) != 0) {
            throw new HexFormatException("Odd number of characters.");
        }
        // Each pair of characters makes one byte: "1f" gives 0x1f. The odd-length check above
        // guarantees no half byte is left over.
        byte[] bytes = new byte[length >> 1];
        int index = 0;
        int out = 0;
        while (index < length) {
            int high = hexDigit(hex[index], index) << 4;
            int next = index + 1;
            index = next + 1;
            bytes[out] = (byte) ((high | hexDigit(hex[next], next)) & 255);
            out++;
        }
        return bytes;
    }

    public static int hexDigit(char ch, int index) throws HexFormatException {
        // Character.digit accepts both upper and lower case digits and returns -1 for anything
        // else.
        int digit = Character.digit(ch, 16);
        if (digit != -1) {
            return digit;
        }
        throw new HexFormatException("Illegal hexadecimal character " + ch + " at index " + index);
    }

    /**
     * This extends Throwable, not Exception, so catch (Exception) blocks miss it and callers need
     * a separate catch, as fetchFromS3 has.
     */
    public static class HexFormatException extends Throwable {
        public HexFormatException(String message) {
            super(message);
        }
    }
}
