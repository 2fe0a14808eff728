/*
 * Encrypts or decrypts a file through a sibling file whose name is the absolute path plus "-tmp",
 * leaving the cryptography to the injected FileCipher. encryptToTemp keeps the original and
 * returns the encrypted copy. decryptInPlace moves the ciphertext to the temp name, decrypts it
 * back to the original path and deletes the temp. A missing input file is returned as it is.
 */
package app.crypto.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import javax.inject.Inject;

public final class TempFileCipher {

  // Temp file name suffix.
  public static final String TEMP_SUFFIX = "-tmp";

  public final FileCipher cipher;

  @Inject
  public TempFileCipher(FileCipher cipher) {
    this.cipher = cipher;
  }

  public File encryptToTemp(String password, File file) {
    if (!file.exists()) {
      return file;
    }
    String origin = file.getAbsolutePath();
    File tempFile = new File(origin + TEMP_SUFFIX);
    cipher.encrypt(password, file, tempFile);
    return tempFile;
  }

  public File decryptInPlace(String password, File file) {
    if (!file.exists()) {
      return file;
    }
    String origin = file.getAbsolutePath();
    // copyFile deletes the source after copying, so from here the ciphertext exists only in the
    // temp file; if the copy throws, null comes back before that deletion and the original path is
    // returned.
    File tempFile = copyFile(file, new File(origin + TEMP_SUFFIX));
    if (tempFile == null) {
      return file;
    }
    file = new File(origin);
    cipher.decrypt(password, tempFile, file);
    // The temp file is deleted only after decrypt returns; if decrypt throws, the ciphertext
    // remains in the temp file.
    tempFile.delete();
    return file;
  }

  /**
   * Copy contents of {@code sourceFile} into {@code resultFile} file.
   * At the end of the method, old {@code sourceFile} is deleted.
   */
  private File copyFile(File sourceFile, File resultFile) {
    FileChannel source = null;
    FileChannel destination = null;
    try {
      source = new FileInputStream(sourceFile).getChannel();
      destination = new FileOutputStream(resultFile).getChannel();
      // One transferTo call copies the whole size starting at position 0.
      source.transferTo(0, source.size(), destination);
      sourceFile.delete();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      try {
        if (source != null) {
          source.close();
        }
        if (destination != null) {
          destination.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return resultFile;
  }
}
