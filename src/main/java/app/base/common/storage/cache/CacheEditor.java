package app.base.common.storage.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes cached texts into the app's cache folder, one file a key: put() collects the entries and
 * commit() writes them, each replacing the text kept before under its key.
 */
public class CacheEditor {
    private static final String CACHE_FOLDER = "cache_editor";

    private final File folder;
    private final Map<String, String> entries = new LinkedHashMap<>();

    public CacheEditor(Context context) {
        this.folder = new File(context.getCacheDir(), CACHE_FOLDER);
    }

    public void put(String key, String value) {
        entries.put(key, value);
    }

    public void commit() throws IOException {
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            try (OutputStream out = new FileOutputStream(new File(folder, entry.getKey()))) {
                out.write(value.getBytes(StandardCharsets.UTF_8));
            }
        }
        entries.clear();
    }
}
