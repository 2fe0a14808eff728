/*
 * Copies finished media files or in-memory bitmaps into the shared media collection so they show
 * up in the gallery. Each save builds a ContentValues row (display name, MIME type, Pictures
 * relative path) and inserts it through the app-wide context's ContentResolver to get a Uri. It
 * then writes the bytes into that Uri's output stream. The work only happens on Android 10 (Q) or
 * later when the app is not on legacy external storage; otherwise both methods return without
 * doing anything. Exceptions thrown while copying or compressing are printed and swallowed, so
 * callers get no success signal.
 */
package app.common.util;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.GregorianCalendar;

import app.arms.base.util.context.AppContextHolder;
import p2p.camera.util.DateFormatUtil;

public class MediaSaver {


    /**
     * 保存照片 (the camera's JPEG pictures: the media store takes a concrete type, not image/*)
     */
    public static void saveImageToGallery(File file) {
        saveFileToGallery(file, "image/jpeg");
    }

    /**
     * 保存视频
     */
    public static void saveVideoToGallery(File file) {
        saveFileToGallery(file, "video/mp4");
    }

    /**
     * @param file     文件
     * @param fileType 文件类型
     */
    public static void saveFileToGallery(File file, String fileType) {
        // A null file is ignored silently. A path that cannot be read fails later, inside the try,
        // and is only logged.
        if (null == file) {
            return;
        }
        // MediaStore inserts with RELATIVE_PATH belong to scoped storage. On older releases, or
        // when legacy storage is still granted, the method does nothing at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, fileType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri;
            // The collection is chosen by substring: "image/jpeg" goes to the Images collection,
            // while anything without "image" (for example "video/mp4") goes to the Video
            // collection. Both use the Pictures relative path set above.
            if (fileType.contains("image")) {
                uri = AppContextHolder.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                uri = AppContextHolder.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }

            // insert returns null when the provider refuses the row; in that case nothing is
            // opened or written.
            if (uri != null) {
                FileInputStream fileInputStream = null;
                OutputStream outputStream = null;
                try {
                    fileInputStream = new FileInputStream(file.getAbsolutePath());
                    outputStream = AppContextHolder.getContext().getContentResolver().openOutputStream(uri);
                    // FileUtils.copy is an Android 10 API, which is why it sits behind the version
                    // check above. It streams every byte of the source file into the new media
                    // entry.
                    FileUtils.copy(fileInputStream, outputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed in finally, so they are released even when opening
                    // the output stream or copying throws. The input stream is closed first.
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 保存图片
     */
    public static void saveBitmapToGallery(Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            // 获取保存后的图片Uri
            ContentValues values = new ContentValues();
            // The name is built from the current time with the pattern yyyy-MM-dd-HH-mm-ss-SSS
            // plus ".jpg". Saves made at least one millisecond apart therefore get different
            // names.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, File.separator + DateFormatUtil.formatDate("yyyy-MM-dd-HH-mm-ss-SSS", new GregorianCalendar().getTime()) + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = AppContextHolder.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream outputStream = null;
                try {
                    outputStream = AppContextHolder.getContext().getContentResolver().openOutputStream(uri);
                    // The bitmap is JPEG-encoded at quality 90 straight into the media entry's
                    // stream; compress's boolean result is not used.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in a finally block, so the stream is released even if compress throws.
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
