package app.crypto;

import androidx.annotation.Nullable;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;

/**
 * This class provides convenient methods for obtaining message digests via a particular Hmac algorithm.
 *
 */

public class HmacUtil {

    //region ALGORITHM VIA A Secret KEY

    /**
     * Generate HmacMD5's Key
     */
    public static byte[] generateHmacMd5Key() {
        // The key size is whatever the provider's default KeyGenerator produces for this
        // algorithm.
        return generateKey("HmacMD5");
    }

    /**
     * Generate HmacSHA256 Key
     */
    public static byte[] generateHmacSha256Key() {
        return generateKey("HmacSHA256");
    }

    public static byte[] generateHmacSha512Key() {
        return generateKey("HmacSHA512");
    }

    /**
     * get String object encoded in HMac is SHA512 algorithm
     */
    public static String hmacSha512Hex(byte[] hmacSha512Data, byte[] hmacSha512Key) {
        return hmacHex(hmacSha512Data, hmacSha512Key, "HmacSHA512");
    }

    /**
     * Initialize the HMac algorithm secret key
     *
     * @param algorithm Encryption algorithm
     * @return Algorithm Key
     */
    public static byte[] generateKey(String algorithm) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(algorithm);
            SecretKey key = generator.generateKey();
            return key.getEncoded();
        } catch (Exception ex) {
            // Wraps a missing algorithm in an unchecked exception, so callers never get null.
            throw new RuntimeException(ex);
        }
    }

    /**
     * HmacMD5 Summary information
     *
     * @param hmacMd5Data Data to be digested
     * @param hmacMd5Key Secret key for digest calculation
     * @return the digest as a lowercase hex string
     */
    public static String hmacMd5Hex(byte[] hmacMd5Data, byte[] hmacMd5Key) {
        return hmacHex(hmacMd5Data, hmacMd5Key, "HmacMD5");
    }

    /**
     * HmacSHA256 Summary information
     *
     * @param hmacSha256Data Data to be digested
     * @param hmacSha256Key Secret key for digest calculation
     * @return the digest as a lowercase hex string
     */
    public static String hmacSha256Hex(byte[] hmacSha256Data, byte[] hmacSha256Key) {
        return hmacHex(hmacSha256Data, hmacSha256Key, "HmacSHA256");
    }

    /**
     * HMac algorithm implementation digest mapping string
     *
     * @param data The data to be processed (the original data)
     * @param key Secret key
     * @param algorithm HMac algorithm name
     * @return the digest as a lowercase hex string
     */
    public static String hmacHex(byte[] data, byte[] key, String algorithm) {
        try {
            SecretKey secretKey = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            // Any provider or key error is rethrown unchecked. A null key fails in the
            // SecretKeySpec constructor.
            mac.init(secretKey);
            byte[] digest = mac.doFinal(data);
            // Lower-case hex, two characters per byte. An HMAC-SHA256 digest gives 64 characters.
            return toHex(digest);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }


    /**
     * Convert a byte array to a hexadecimal string
     *
     * @param digest bytes to convert
     * @return returns a hexadecimal representation of the data
     */
    public static String toHex(byte[] digest) {
        return toHexCase(digest, true);
    }

    /**
     * Convert a byte array to a hexadecimal string
     *
     * @param digest Byte type array
     * @param lowerCase lowercase
     * @return return to hexadecimal format
     */
    public static String toHexCase(byte[] digest, boolean lowerCase) {
        char[] lDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] uDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] digits;

        if (lowerCase) {
            digits = lDigits;
        } else {
            digits = uDigits;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0, n = digest.length; i < n; i++) {
            // The high nibble comes first. 0xA5 gives "a5".
            sb.append(digits[(digest[i] & 0xf0) >>> 4]);
            sb.append(digits[digest[i] & 0xf]);
        }
        return sb.toString();
    }


    /**
     * This prints the computed HMAC-SHA256 next to a fixed expected value so the two can be
     * compared by eye.
     */
    public static void main(String[] args) {
        // string to be encoded
        System.out.println("HMAC SHA256 加密Data:" + "1122334455667788112233445566778800000000000000000000000000000000");
        // key
        System.out.println("HMAC SHA256 加密key:" + "ac408696f365510b1ce2917fc9f165fe499e7c7e0e0d96b701cf5bb0b6b3ac92");

        String act = hmacSha256Hex(Hex.decode("1122334455667788112233445566778800000000000000000000000000000000"), Hex.decode("ac408696f365510b1ce2917fc9f165fe499e7c7e0e0d96b701cf5bb0b6b3ac92"));
        System.out.println("HMAC SHA256 加密:" + act);
        System.out.println("正确结果:" + "2970b01f8512a9c066f7a7415638c48794aa8710b45c8031ea21544daaa910ae");

        byte[] datas = hmacSha256(Hex.decode("1122334455667788112233445566778800000000000000000000000000000000"), Hex.decode("ac408696f365510b1ce2917fc9f165fe499e7c7e0e0d96b701cf5bb0b6b3ac92"));
        System.out.println("HMAC SHA256 加密:"+Hex.toHexString(datas));
    }

    /**
     * Unlike hmacHex, this returns null on a failure instead of throwing, so callers must check
     * for null.
     */
    @Nullable
    public static byte[] hmacSha256(byte[] data, byte[] key) {
        try {

            // 根据给定的字节数组构造一个密钥，第二参数指定一个密钥算法的名称
            SecretKey secretKey = new SecretKeySpec(key, "HMACSha256");
            // 生成一个指定 Mac 算法 的 Mac 对象
            Mac mac = Mac.getInstance("HMACSha256");
            // 用给定密钥初始化 Mac 对象
            mac.init(secretKey);

            return mac.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
