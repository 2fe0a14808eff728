/*
 * Converts strings to and from Base64-encoded gzip, and extracts zip archives to disk. Text from
 * gzipCompress turns back into the string through base64Decode followed by gzipDecompress. unzip
 * wraps unzipFile and reports through a ResultCallback. unzipFile routes every entry name through
 * resolveEntryFile, which rejects entries that would land outside the target directory.
 */
package app.util.zip;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.device.util2.ResultCallback;

public class ZipUtils {
    public static String gzipCompress(String str) throws IOException {
        // Null and empty input are returned unchanged, without Base64 encoding.
        if (str == null || str.length() <= 0) {
            return str;
        }
        // 创建一个新的输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 使用默认缓冲区大小创建新的输出流
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // 将字节写入此输出流
        gzip.write(str.getBytes());
        // Closing finishes the gzip stream and writes its trailer, so out holds complete data only
        // after this call.
        gzip.close();
        // Base64 of the gzip bytes, which base64Decode and gzipDecompress read back
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static byte[] base64Decode(String str) throws IOException {
        // Null or empty input gives null rather than an empty array.
        if (str == null || str.length() <= 0) {
            return null;
        }
        return Base64.decode(str, android.util.Base64.DEFAULT);
    }

    public static String gzipDecompress(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length <= 0) {
            // An empty array decodes to an empty string; null stays null.
            return bytes == null ? null : new String(bytes, "UTF-8");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        // The constructor reads the gzip header, so bytes that are not gzip throw an IOException
        // here.
        GZIPInputStream gzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n = 0;
        while ((n = gzip.read(buffer)) >= 0) {// 将未压缩数据读入字节数组
            // 将指定 len 字节从此字节数组写入 ByteArrayOutputStream（自 off 处开始）
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void unzip(String zipPath, boolean deleteWhenOver, ResultCallback<String> callback) throws IOException {
        File zipFile = new File(zipPath);
        // Files are extracted next to the archive, so "/data/x/pkg.zip" extracts into "/data/x". A
        // path with no '/' makes substring throw an uncaught StringIndexOutOfBoundsException.
        String unzipPath = zipPath.substring(0,zipPath.lastIndexOf("/"));
        try {
            boolean result = unzipFile(zipPath, unzipPath);
            // The archive is deleted whether or not extraction succeeded, but not when an
            // IOException skips this step.
            if (deleteWhenOver) {
                zipFile.delete();
            }
            // false only means the archive file is missing. An IOException, including a rejected
            // entry name, is also reported with code -1.
            if (!result) {
                callback.onFailed(-1, "Unzip Failed");
            } else {
                callback.onSuccess(unzipPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailed(-1, "Unzip IOException");
        }
    }

    public static boolean unzipFile(String zipPath, String unzipPath) throws IOException {
        File file = new File(zipPath);
        if (!file.exists()) {
            return false;
        }
        ZipFile zipFile = new ZipFile(file);
        try {
            Enumeration<? extends ZipEntry> entryEnum = zipFile.entries();
            while (entryEnum.hasMoreElements()) {
                ZipEntry zipEntry = entryEnum.nextElement();
                if (zipEntry.isDirectory()) {
                    File dir = resolveEntryFile(unzipPath, zipEntry.getName());
                    dir.mkdirs();
                } else {
                    File targetFile = resolveEntryFile(unzipPath, zipEntry.getName());
                    // Parent directories are created for entries whose directory entry came later
                    // or is absent. An existing file is overwritten.
                    if (!targetFile.exists()) {
                        File parent = targetFile.getParentFile();
                        parent.mkdirs();
                    }
                    targetFile.createNewFile();
                    InputStream is = zipFile.getInputStream(zipEntry);
                    try {
                        FileOutputStream fos = new FileOutputStream(targetFile);
                        try {
                            int len;
                            byte[] buf = new byte[8192];
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                }
            }
            return true;
        } finally {
            zipFile.close();
        }
    }

    private static File resolveEntryFile(String unzipPath, String entryName) throws IOException {
        // Canonical paths resolve .. segments and symbolic links before the comparison.
        String basePath = new File(unzipPath + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling such as /data/xy from passing as inside /data/x.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File target = new File(unzipPath + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        // For example, entry "../evil" under /data/x canonicalizes to /data/evil, which fails both
        // tests and throws.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }
}
