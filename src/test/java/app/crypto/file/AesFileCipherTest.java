/*
 * Round-trips a small file through TempFileCipher wrapping AesFileCipher. It also checks that a
 * file of repeated bytes leaves no equal adjacent 16-byte blocks in its encrypted form.
 * TemporaryFolder supplies the plain files and removes them after each test.
 */
package app.crypto.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A file encrypted in place with a password and decrypted again with the same password, as
 * {@link TempFileCipher} does with this cipher.
 */
@RunWith(RobolectricTestRunner.class)
public class AesFileCipherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFileEncryptedWithAPasswordDecryptsWithIt() throws Exception {
        byte[] text = "The notes of the living room scene".getBytes(StandardCharsets.UTF_8);
        File file = folder.newFile("notes.txt");
        Files.write(file.toPath(), text);
        TempFileCipher cipher = new TempFileCipher(new AesFileCipher());

        File encrypted = cipher.encryptToTemp("secret", file);
        // decryptInPlace is given the encrypted temp file, and the File it returns is read back
        // for the plain text.
        File decrypted = cipher.decryptInPlace("secret", encrypted);

        assertArrayEquals(text, Files.readAllBytes(decrypted.toPath()));
    }

    @Test
    public void equalBlocksOfAFileDoNotShowInItsEncryptedFile() throws Exception {
        byte[] text = new byte[64];
        Arrays.fill(text, (byte) 'a');
        File file = folder.newFile("blank.txt");
        Files.write(file.toPath(), text);

        byte[] encrypted =
                Files.readAllBytes(new TempFileCipher(new AesFileCipher()).encryptToTemp("secret", file).toPath());

        // Compares each 16-byte window with the one right after it at every offset, not only at
        // block boundaries. The 64 identical plain bytes make four equal AES blocks, so encrypting
        // each block on its own would make such a pair match.
        for (int i = 0; i + 32 <= encrypted.length; i++) {
            assertFalse("block at " + i + " repeats", Arrays.equals(Arrays.copyOfRange(encrypted, i, i + 16),
                    Arrays.copyOfRange(encrypted, i + 16, i + 32)));
        }
    }
}
