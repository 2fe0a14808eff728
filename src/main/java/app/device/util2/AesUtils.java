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

import v.b3.k_2;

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

  @k_2
  public static void prepare() {

  }

  @k_2
  @Nullable
  public static String decryptBase64(@NotNull String data) {
    try {
      byte[] bytes = data.getBytes(v.i3.f.a);
      byte[] decoded = Base64.decode(bytes, 0);
      SecretKeySpec keySpec = new SecretKeySpec(defaultKey, "AES");
      IvParameterSpec ivSpec = new IvParameterSpec(defaultIv);
      Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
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

  @k_2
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
      return v.r2.f0_2.l((Collection) v.r2.q_2.g(bytes, 16));
    } catch (Exception e) {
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
      int offset = HexSampleKt.toUnsignedInt(b) + 2 + 3;
      return ByteArrayUtils.INSTANCE.truncate(bytes, offset);
    } catch (Exception e) {
      e.printStackTrace();
      return new byte[0];
    }
  }

}
