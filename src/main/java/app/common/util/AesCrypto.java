/*
 * AES helpers over javax.crypto: generate a random key as hex text, wrap files in encrypting or
 * decrypting streams, encrypt or decrypt whole byte arrays, and convert between bytes and hex. The
 * byte[]-key overloads turn the key into a SecretKeySpec with toKey, pick the default
 * TRANSFORMATION, and pass on to the Key-based methods. Those methods build and initialise a new
 * Cipher on each call, so calls share no cipher state. A key from generateHexKey becomes usable
 * key bytes again through fromHex.
 */
package app.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static final String ALGORITHM = "AES";
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String generateHexKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM);
        // A 128-bit key is 16 bytes, so the returned hex string is 32 characters long.
        keyGen.init(128, new SecureRandom());
        SecretKey secret = keyGen.generateKey();
        return toHex(secret.getEncoded());
    }

    public static OutputStream openEncryptedOutput(File file, byte[] key) throws Exception {
        return openOutputWithTransformation(file, key, TRANSFORMATION);
    }

    public static OutputStream openOutputWithTransformation(File file, byte[] key,
            String transformation) throws Exception {
        Key bytesToKey = toKey(key);
        return openCipherOutput(file, bytesToKey, transformation);
    }

    public static OutputStream openCipherOutput(File file, Key key, String transformation)
            throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Bytes written to this stream are encrypted on their way to the file, and the final
        // padded block is only written when the stream is closed, so callers must close it.
        return new CipherOutputStream(new FileOutputStream(file), cipher);
    }

    public static InputStream openEncryptedInput(File file, byte[] key) throws Exception {
        return openInputWithTransformation(file, key, TRANSFORMATION);
    }

    public static InputStream openInputWithTransformation(File file, byte[] key,
            String transformation) throws Exception {
        Key bytesToKey = toKey(key);
        return openCipherInput(file, bytesToKey, transformation);
    }

    /**
     * The length of the key bytes is not checked here; Cipher.init rejects lengths that AES does
     * not accept (16, 24 or 32 bytes).
     */
    public static Key toKey(byte[] key) {
        return new SecretKeySpec(key, ALGORITHM);
    }

    public static InputStream openCipherInput(File file, Key key, String transformation)
            throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Data is decrypted as it is read, and the padding is stripped when the end of the file is
        // reached.
        return new CipherInputStream(new FileInputStream(file), cipher);
    }

    public static byte[] encrypt(byte[] plain, byte[] key) throws Exception {
        Key bytesToKey = toKey(key);
        return encryptWithKey(plain, bytesToKey, TRANSFORMATION);
    }

    public static byte[] encryptWithKey(byte[] data, Key key, String transformation)
            throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // With PKCS5 padding the output is rounded up to the next whole 16-byte block, so 20 input
        // bytes give 32 and exactly 16 also give 32.
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Key bytesToKey = toKey(key);
        return decryptWithKey(data, bytesToKey, TRANSFORMATION);
    }

    public static byte[] decryptWithKey(byte[] data, Key key, String transformation)
            throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static String toHex(byte[] data) {
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking with 255 keeps negative bytes in the range 0..255, so byte -1 becomes 255
            // and is written as "FF".
            int v = data[i] & 255;
            int i2 = i * 2;
            char[] cArr = HEX_DIGITS;
            // The high nibble comes first, so 0x3C gives '3' and then 'C'.
            chars[i2] = cArr[v >>> 4];
            chars[i2 + 1] = cArr[v & 15];
        }
        return new String(chars);
    }

    public static byte[] fromHex(String hex) {
        int len = hex.length();
        // Each pair of characters makes one byte, so the input is expected to have an even length;
        // upper- and lower-case digits both parse.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] =
                    (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(
                            i + 1), 16));
        }
        return data;
    }

}
