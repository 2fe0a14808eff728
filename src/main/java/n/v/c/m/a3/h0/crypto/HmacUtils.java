/*
 * Computes HMACs with the standard Java Mac API, renders them as hex, and generates random HMAC
 * keys. The hex routes go through hmacHex and toHex and turn any failure into a RuntimeException.
 * hmacSha256 instead returns raw bytes, or null on failure. main runs both routes on one fixed
 * sample.
 */
package n.v.c.m.a3.h0.crypto;

import androidx.annotation.Nullable;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;

public class HmacUtils {

    public static byte[] generateHmacMd5Key() {
        return generateKey3("HmacMD5");
    }

    public static byte[] generateHmacSha256Key() {
        return generateKey3("HmacSHA256");
    }

    public static byte[] generateHmacSha512Key() {
        return generateKey3("HmacSHA512");
    }

    public static String hmacSha512Hex(byte[] data, byte[] key){
        return hmacHex(data, key, "HmacSHA512");
    }
    /**
     * 初始化HMAC密钥
     */
    public static byte[] generateKey3(String algorithm) {
        try {
            // The key length is the KeyGenerator default for the algorithm; checked exceptions,
            // such as an unknown algorithm name, are wrapped in RuntimeException.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
            SecretKey secretKey = keyGenerator.generateKey();
            return secretKey.getEncoded();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String hmacMd5Hex(byte[] data, byte[] key){
        return hmacHex(data, key, "HmacMD5");
    }

    public static String hmacSha256Hex(byte[] data, byte[] key){
        return hmacHex(data, key, "HmacSHA256");
    }

    public static String hmacHex(byte[] data, byte[] key, String alg) {
        try {
            // The key bytes are used as given, and the MAC is returned as lowercase hex through
            // toHex; any failure is rethrown as RuntimeException.
            SecretKeySpec secretKey = new SecretKeySpec(key, alg);
            Mac mac = Mac.getInstance(alg);
            mac.init(secretKey);

            byte[] rawHmac = mac.doFinal(data);
            return toHex(rawHmac);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public static String toHex(byte[] src) {
        return toHex(src, true);
    }

    public static String toHex(byte[] src, boolean to_lower) {
        char[] lcds = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] ucds = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] ds = to_lower ? lcds : ucds;

        char[] out = new char[src.length << 1];

        int i = 0;
        for (int j = 0; i < src.length; ++i) {
            // Masking with 240 then shifting by 4 takes the high nibble, and masking with 15 takes
            // the low one, so 0xAB gives ab or AB; out holds two chars per input byte.
            int c = src[i] & 240;
            c >>>= 4;
            out[(j++)] = ds[c];
            c = src[i] & 15;
            out[(j++)] = ds[c];
        }
        String hex = new String(out);
        return hex;
    }

    public static void main(String args[]) {
        // Prints the hex results of hmacSha256Hex and hmacSha256 next to a fixed expected string
        // for visual comparison; nothing is asserted.
        String Data = "1122334455667788112233445566778800000000000000000000000000000000";
        System.out.println("HMAC SHA256 加密Data:" + Data);
        String key = "ac408696f365510b1ce2917fc9f165fe499e7c7e0e0d96b701cf5bb0b6b3ac92";
        System.out.println("HMAC SHA256 加密key:" + key);
        String hex = hmacSha256Hex(Hex.decode(Data), Hex.decode(key));
        System.out.println("HMAC SHA256 加密:" + hex);
        String normal = "2970b01f8512a9c066f7a7415638c48794aa8710b45c8031ea21544daaa910ae";
        System.out.println("正确结果:" + normal );
        byte[] bytes = hmacSha256(Hex.decode(Data), Hex.decode(key));
        System.out.println("HMAC SHA256 加密:" + Hex.toHexString(bytes));
    }


    @Nullable
    public static byte[] hmacSha256(byte[] data, byte[] key) {
        try {
            // Returns the raw 32-byte MAC, or null after printing any exception, instead of
            // throwing like hmacHex.
            Mac sha256_HMAC = Mac.getInstance("HMACSha256");
            SecretKeySpec secret_key = new SecretKeySpec(key, "HMACSha256");
            sha256_HMAC.init(secret_key);
            byte[] hmacResult = sha256_HMAC.doFinal(data);
            return hmacResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
