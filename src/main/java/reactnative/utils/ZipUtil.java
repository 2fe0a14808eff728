/*
 * Extracts every entry of a zip file into a destination folder and reports whether the zip file
 * existed. Each entry name is first checked by resolveEntry, which throws if its canonical path
 * lands outside the destination. Directories are created as needed and file contents are streamed
 * out one entry at a time, with the ZipFile closed at the end even on failure.
 */
package reactnative.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    public ZipUtil() {
    }

    /**
     * Returns false only when the zip file is missing and true after every entry is written. Any
     * IOException, including one from resolveEntry, ends the loop, and files written by earlier
     * entries stay on disk.
     */
    public static boolean unzipFile(String zipFilePath, String unzipDestFolder) throws IOException {
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            return false;
        } else {
            ZipFile zipFileObj = new ZipFile(zipFile);
            try {
                Enumeration entries = zipFileObj.entries();

                while(entries.hasMoreElements()) {
                    ZipEntry zip = (ZipEntry)entries.nextElement();
                    String dirs;
                    File file;
                    if (zip.isDirectory()) {
                        file = resolveEntry(unzipDestFolder, zip.getName());
                        file.mkdirs();
                    } else {
                        file = resolveEntry(unzipDestFolder, zip.getName());
                        // Parent folders are created because an entry's file can come before, or
                        // without, its directory entry.
                        if (!file.exists()) {
                            dirs = file.getParent();
                            File parentDir = new File(dirs);
                            parentDir.mkdirs();
                        }

                        // createNewFile returns false for a file that already exists and the
                        // result is ignored; the FileOutputStream below truncates it, so existing
                        // files are overwritten.
                        file.createNewFile();
                        InputStream stream = zipFileObj.getInputStream(zip);
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];

                                int size;
                                // Copies in 8 KB chunks. Both streams are closed even if an
                                // exception occurs.
                                while((size = stream.read(buffer)) != -1) {
                                    fos.write(buffer, 0, size);
                                }

                                fos.flush();
                            } finally {
                                fos.close();
                            }
                        } finally {
                            stream.close();
                        }
                    }
                }

            } finally {
                zipFileObj.close();
            }
            return true;
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. With destination
     * "/data/out", entry "../x" resolves to "/data/x", which does not start with "/data/out/", so
     * an IOException is thrown. The separator appended to the prefix also rejects a sibling such
     * as "/data/outside/a", which a bare "/data/out" prefix would match.
     */
    private static File resolveEntry(String destFolder, String entryName) throws IOException {
        String base = new File(destFolder + File.separator).getCanonicalPath();
        File file = new File(destFolder + File.separator + entryName);
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target folder: " + entryName);
        }
        return file;
    }
}
