/*
 * AES/CBC with a key and IV supplied by the caller, for byte arrays and for whole files, plus
 * strict hex parsing. decryptAesCbc and decryptFile both build a fresh "AES/CBC/PKCS5Padding"
 * cipher; decryptFile streams the source through it into the target and reports success as a
 * boolean instead of throwing. hexToBytes checks the length and then parses each character through
 * hexDigit, which reports the position of the first bad character.
 */
package app.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileCrypto {

    public static byte[] decryptAesCbc(byte[] data, byte[] key, byte[] iv) throws Exception {
        return processAesCbc(data, key, iv, Cipher.DECRYPT_MODE);
    }

    /**
     * mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE; for AES/CBC the IV must be 16 bytes or
     * init throws.
     */
    public static byte[] processAesCbc(byte[] data, byte[] key, byte[] iv, int mode)
            throws Exception {
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        instance.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return instance.doFinal(data);
    }

    // Decrypts source into target with AES/CBC; returns false if anything fails on the way.
    public static boolean decryptFile(File source, File target, byte[] key, byte[] iv) {
        CipherOutputStream cipherOutputStream = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(source);
            fileOutputStream = new FileOutputStream(target);
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(iv));
            // Decryption happens as bytes are written; the last block, with its padding removed,
            // is only emitted on close.
            cipherOutputStream = new CipherOutputStream(fileOutputStream, instance);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                // read returns -1 at end of file, which ends the loop.
                if (read <= 0) {
                    break;
                }
                cipherOutputStream.write(buffer, 0, read);
            }
            // Closing inside the try writes the final block, so a failure in that step is caught
            // below and gives false rather than true.
            cipherOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Each stream is closed in its own try so that a failing close does not stop the
            // others from being closed.
            if (cipherOutputStream != null) {
                try {
                    cipherOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static byte[] hexToBytes(char[] cArr) throws HexFormatException {
        int length = cArr.length;
        // An odd count such as 3 characters cannot form whole bytes, so it is rejected before any
        // parsing.
        if ((length & 1) != 0) {
            throw new HexFormatException("Odd number of characters.");
        }
        // Two characters per byte: 6 characters give 3 bytes.
        byte[] bArr = new byte[(length >> 1)];
        int i = 0;
        int i2 = 0;
        while (i < length) {
            int i3 = i + 1;
            // For example 'a' at i and 'F' at i3 give (10 << 4) | 15 = 0xAF, which is stored as
            // byte -81.
            int hexDigit = (hexDigit(cArr[i], i) << 4) | hexDigit(cArr[i3], i3);
            i = i3 + 1;
            bArr[i2] = (byte) (hexDigit & 255);
            i2++;
        }
        return bArr;
    }

    /**
     * index is used only to build the error message.
     */
    public static int hexDigit(char c, int index) throws HexFormatException {
        int digit = Character.digit(c, 16);
        if (digit != -1) {
            return digit;
        }
        throw new HexFormatException(
                "Illegal hexadecimal character " + c + " at index " + index);
    }

    /**
     * Extends Throwable rather than Exception, so catch (Exception) blocks do not catch it and
     * callers must catch or declare it by name.
     */
    public static class HexFormatException extends Throwable {
        public HexFormatException(String message) {
            super(message);
        }
    }
}
