package app.crypto.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts a file using AES.
 */
public final class AesFileCipher implements FileCipher {

  public static final int KEY_SIZE = 128;
  public static final int BUFFER_SIZE = 1024;

  public Cipher encryptCipher;
  public Cipher decryptCipher;

  @Override
  public void encrypt(String password, File in, File out) {
    initCiphers(password);
    try {
      copy(new CipherInputStream(new FileInputStream(in), encryptCipher), new FileOutputStream(out));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void decrypt(String password, File in, File out) {
    initCiphers(password);
    try {
      CipherOutputStream cos = new CipherOutputStream(new FileOutputStream(out), decryptCipher);
      copy(new FileInputStream(in), cos);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Derives the AES key from the password, using a SHA1PRNG
   * generator seeded with the password bytes.
   */
  private SecretKeySpec createKey(String password) throws Exception {
    SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
    secureRandom.setSeed(password.getBytes("UTF-8"));

    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
    keyGenerator.init(KEY_SIZE, secureRandom);
    SecretKey secretKey = keyGenerator.generateKey();

    return new SecretKeySpec(secretKey.getEncoded(), "AES");
  }

  private void initCiphers(String password) {
    try {
      SecretKeySpec skeySpec = createKey(password);
      encryptCipher = Cipher.getInstance("AES");
      encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec);
      decryptCipher = Cipher.getInstance("AES");
      decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private void copy(InputStream is, OutputStream os) {
    int length;
    byte[] bytes = new byte[BUFFER_SIZE];
    try {
      while ((length = is.read(bytes)) != -1) {
        os.write(bytes, 0, length);
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    } finally {
      try {
        is.close();
        os.flush();
        os.close();
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
