/*
 * Encrypts a file with AES-GCM under a key derived by PBKDF2 with HMAC-SHA1 from the password and
 * a random salt. The output holds the 16-byte salt, then the 12-byte IV, then the ciphertext with
 * its tag. decrypt reads that header back, derives the same key and streams the rest through a
 * decrypting cipher. initCiphers builds both ciphers together and stores them in fields, and every
 * checked failure is rethrown as IllegalStateException.
 */
package app.crypto.file;

import java.io.DataInputStream;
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
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts a file using AES-GCM. The encrypted file starts with the salt of its key
 * and its IV.
 */
public final class AesFileCipher implements FileCipher {

  /**
   * KEY_SIZE is in bits for the PBE spec, giving AES-128; TAG_SIZE is the GCM tag length in bits,
   * so 16 tag bytes follow the ciphertext.
   */
  public static final int KEY_SIZE = 128;
  public static final int BUFFER_SIZE = 1024;
  public static final int SALT_SIZE = 16;
  public static final int ITERATIONS = 10000;
  public static final int IV_SIZE = 12;
  public static final int TAG_SIZE = 128;

  public Cipher encryptCipher;
  public Cipher decryptCipher;

  @Override
  public void encrypt(String password, File in, File out) {
    byte[] salt = new byte[SALT_SIZE];
    byte[] iv = new byte[IV_SIZE];
    SecureRandom random = new SecureRandom();
    random.nextBytes(salt);
    // A new salt and IV are drawn on each call, so encrypting the same file twice with one
    // password gives different outputs.
    random.nextBytes(iv);
    initCiphers(password, salt, iv);
    try {
      OutputStream os = new FileOutputStream(out);
      // The header is written in plain form and in this order; decrypt reads exactly 16 + 12 = 28
      // bytes back the same way.
      os.write(salt);
      os.write(iv);
      // Encryption happens while reading: the CipherInputStream wraps the source, and copy writes
      // what it yields after the header.
      copy(new CipherInputStream(new FileInputStream(in), encryptCipher), os);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void decrypt(String password, File in, File out) {
    try {
      InputStream is = new FileInputStream(in);
      byte[] salt = new byte[SALT_SIZE];
      byte[] iv = new byte[IV_SIZE];
      DataInputStream header = new DataInputStream(is);
      header.readFully(salt);
      header.readFully(iv);
      // The DataInputStream wraps the same stream, so after the two readFully calls the stream
      // sits at byte 28 and copy reads only ciphertext; an input shorter than 28 bytes throws
      // EOFException.
      initCiphers(password, salt, iv);
      // The final decryption step runs when copy closes this CipherOutputStream, which ends the
      // GCM operation.
      CipherOutputStream cos = new CipherOutputStream(new FileOutputStream(out), decryptCipher);
      copy(is, cos);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Derives the AES key from the password and the file's salt with PBKDF2.
   */
  private SecretKeySpec createKey(String password, byte[] salt) throws Exception {
    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
    SecretKey secretKey =
        keyFactory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_SIZE));

    // The PBKDF2 output bytes are used directly as the AES key.
    return new SecretKeySpec(secretKey.getEncoded(), "AES");
  }

  private void initCiphers(String password, byte[] salt, byte[] iv) {
    try {
      SecretKeySpec skeySpec = createKey(password, salt);
      encryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
      encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(TAG_SIZE, iv));
      decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
      decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(TAG_SIZE, iv));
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
      // The input is closed and the output flushed and closed even after a read error; closing the
      // output is what finalizes a wrapping CipherOutputStream.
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
