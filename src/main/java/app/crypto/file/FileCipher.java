package app.crypto.file;

import java.io.File;

/**
 * Declares set of methods to encrypt and decrypt a file.
 */
public interface FileCipher {

  void encrypt(String password, File in, File out);

  void decrypt(String password, File in, File out);
}
