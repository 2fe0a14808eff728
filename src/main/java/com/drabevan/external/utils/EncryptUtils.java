package com.drabevan.external.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * MD5 of the UTF-8 bytes of data, as upper-case hex; "" for a null data.
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        return encryptMD5ToString(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * MD5 of the bytes, as upper-case hex; "" for null bytes.
     */
    public static String encryptMD5ToString(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0F];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0F];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
