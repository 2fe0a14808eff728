/*
 * Digests a UTF-8 string with MessageDigest and renders the bytes as uppercase hexadecimal; any
 * exception is printed and yields an empty string.
 */
package app.device.util2;

import java.security.MessageDigest;

public class HashUtils {
  /**
   * 计算摘要并转为大写十六进制字符串
   *
   * @param str
   *            需要计算摘要的字符串
   */
  public static String hashString(String str) {
    String reStr = "";
    try {
      MessageDigest md = MessageDigest.getInstance("");
      byte[] bytes = md.digest(str.getBytes("UTF-8"));
      reStr = toHex(bytes);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return reStr;
  }

  public static String toHex(byte[] bytes) {
    StringBuffer md5Str = new StringBuffer();
    int digital;
    for (int i = 0; i < bytes.length; i++) {
      digital = bytes[i];

      // Bytes are signed, so negative values are shifted into 0..255, and values below 16 get a
      // leading zero: byte -1 becomes 255 and then FF, and byte 10 becomes 0a and then 0A.
      if (digital < 0) {
        digital += 256;
      }
      if (digital < 16) {
        md5Str.append("0");
      }
      md5Str.append(Integer.toHexString(digital));
    }
    return md5Str.toString().toUpperCase();
  }
}
