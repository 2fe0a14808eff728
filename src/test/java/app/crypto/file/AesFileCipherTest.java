package app.crypto.file;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        File decrypted = cipher.decryptInPlace("secret", encrypted);

        assertArrayEquals(text, Files.readAllBytes(decrypted.toPath()));
    }
}
