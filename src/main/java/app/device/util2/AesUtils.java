/*
 * Provides AES helpers. decryptBase64 decodes a Base64 string and decrypts it in CBC mode with the
 * class-wide key and IV. encryptEcb and decryptEcb take a caller-supplied key and handle their own
 * padding around an ECB cipher that has no built-in padding. Failures are logged and returned as
 * null or an empty array rather than thrown.
 */
package app.device.util2;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.text.Charsets;

/**
 * 功能：负责数据加/解密
 *
 */
public final class AesUtils {

  public static final AesUtils instance = new AesUtils();

  @NotNull
  public static final byte[] defaultKey = {};

  @NotNull
  public static final byte[] defaultIv = {};

  @JvmStatic
  public static void prepare() {

  }

  @JvmStatic
  @Nullable
  public static String decryptBase64(@NotNull String data) {
    try {
      byte[] bytes = data.getBytes(Charsets.UTF_8);
      // Flag 0 is Base64.DEFAULT. With NoPadding, the decoded length must be a multiple of 16, or
      // doFinal throws and null is returned; any padding bytes in the plaintext are kept in the
      // returned string.
      byte[] decoded = Base64.decode(bytes, 0);
      SecretKeySpec keySpec = new SecretKeySpec(defaultKey, "AES");
      IvParameterSpec ivSpec = new IvParameterSpec(defaultIv);
      Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
      // Mode 2 is Cipher.DECRYPT_MODE.
      cipher.init(2, keySpec, ivSpec);
      byte[] original = cipher.doFinal(decoded);
      Charset charset = Charset.forName("UTF-8");
      String result = new String(original, charset);
      return result;
    } catch (Exception e) {
      String message = e.toString();
      Log.e("decryptBase64", message);
      return null;
    }
  }

  @NotNull
  public static final String cipherTransform = "AES/CBC/NoPadding";

  @JvmStatic
  public static void cleanup() {
  }

  @NotNull
  public static byte[] getDefaultKey() {
    return defaultKey;
  }

  @NotNull
  public static byte[] getDefaultIv() {
    return defaultIv;
  }

  @NotNull
  public final byte[] encryptEcb(@NotNull byte[] data, @NotNull byte[] key) {
    // padLength is always 1 to 16: a 20-byte input gets 12 bytes of value 12 to reach 32, and a
    // 16-byte input gets a whole extra block of 16 bytes of value 16.
    int padLength = 16 - data.length % 16;
    // 填充
    for (int i = 0; i < padLength; i++) {
      byte[] byteList = new byte[] { (byte) padLength };
      data = ByteArrayUtils.INSTANCE.concat(data, byteList);
    }
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
      cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
      byte[] bytes = cipher.doFinal(data);
      // 只取密文的前 16 字节
      return CollectionsKt.toByteArray((Collection) ArraysKt.take(bytes, 16));
    } catch (Exception e) {
      // Any cipher failure yields an empty array rather than null.
      e.printStackTrace();
      return new byte[0];
    }
  }

  @Nullable
  public final byte[] decryptEcb(@Nullable byte[] data, @NotNull byte[] key) {
    data = ByteArrayUtils.INSTANCE.truncate(data, -1);
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
      byte[] bytes = cipher.doFinal(data);
      // 去除填充
      byte b = bytes[4];
      // The padding length is byte 4 of the plaintext read as unsigned, plus 5; for example 0x0B
      // gives 16, which is passed to truncate. An empty plaintext makes bytes[4] throw, and the
      // catch then returns an empty array.
      int offset = HexSampleKt.toUnsignedInt(b) + 2 + 3;
      return ByteArrayUtils.INSTANCE.truncate(bytes, offset);
    } catch (Exception e) {
      e.printStackTrace();
      return new byte[0];
    }
  }

}
