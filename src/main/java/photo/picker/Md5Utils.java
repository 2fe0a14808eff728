/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 uppercase hex
 * characters, from which md5Mid16 keeps the middle 16.
 */
package photo.picker;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * 对字符串md5加密(大写+数字)
     *
     * @param str 传入要加密的字符串
     * @return MD5加密后的字符串
     */
    public static String md5(String str) {
        // Stays empty if hashing or encoding throws, so callers get an empty string rather than an
        // exception.
        String md5 = "";
        try {
            // 获取 MessageDigest 实例
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // 加密，返回字节数组
            byte[] digest = instance.digest(str.getBytes("UTF-8"));
            md5 = toHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * md5加密后,保留中间的16位
     * @param str 传入要加密的字符串
     */
    public static String md5Mid16(String str) {
        String md5 = md5(str);
        if (TextUtils.isEmpty(md5)) return md5;
        // Characters 8 to 23 of the 32-character hex string, which are digest bytes 4 to 11.
        return md5.substring(8, 24);
    }

    /**
     * 转换为16进制
     *
     * @param data 传入需要转换的字节数组
     * @return 返回16进制字符
     */
    public static String toHexString(byte[] data) {
        final StringBuffer buf = new StringBuffer();
        int value;
        for (int i = 0; i < data.length; i++) {
            value = data[i];
            // Lifts a signed byte into 0..255, so -1 becomes 255 and prints as FF; values below
            // 16, such as 10, get a leading zero ("0A"), so each byte takes exactly two
            // characters.
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(value));
        }
        return buf.toString().toUpperCase();
    }
}
