package app.crypto;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    /**
     * Closes without throwing; a null stream is skipped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
