/*
 * Copies finished photo or video files, or an in-memory bitmap, into the shared gallery through
 * MediaStore. Each method inserts a new row into the image or video collection with a display
 * name, a MIME type and the Pictures relative path. It then writes the bytes to the output stream
 * opened on the returned Uri. This work happens only on Android 10 and later when the app is not
 * using legacy external storage; otherwise the methods return without doing anything. Failures are
 * printed and swallowed, so callers get no signal of success or failure.
 */
package app.device.util;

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
    public static void saveImageFile(File imageFile) {
        copyFileToMediaStore(imageFile, "image/*");

    }

    public static void saveVideoFile(File videoFile) {
        copyFileToMediaStore(videoFile, "video/*");
    }

    public static void copyFileToMediaStore(File oldFile, String type) {
        if (oldFile == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            ContentValues values = new ContentValues();
            //这里设置文件名
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, oldFile.getName());
            //这里设置文件类型
            values.put(MediaStore.MediaColumns.MIME_TYPE, type);
            //这里指定RELATIVE_PATH
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri;
            if (type.contains("image")) {
                uri = AppContextHolder.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                uri = AppContextHolder.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
            // A null Uri means the insert produced no row, so nothing is written.
            if (uri != null) {
                FileInputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = new FileInputStream(oldFile.getAbsolutePath());
                    outputStream = AppContextHolder.getContext().getContentResolver().openOutputStream(uri);
                    // android.os.FileUtils.copy is itself an Android 10 API, which the version
                    // check above covers.
                    FileUtils.copy(inputStream, outputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed here whether or not the copy succeeded.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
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

    public static void saveBitmapToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            ContentValues values = new ContentValues();
            // The name is the separator, then a millisecond timestamp in the same pattern as
            // CameraLocalStore.getCurrentTimeString, then the .jpg suffix.
            String displayName = File.separator + DateFormatUtil.formatDate("yyyy-MM-dd-HH-mm-ss-SSS", new GregorianCalendar().getTime()) + ".jpg";
            //这里设置文件名
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            //这里设置文件类型
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            //这里指定RELATIVE_PATH
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = AppContextHolder.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                // try-with-resources closes the stream after compression, even when compress
                // throws.
                try (OutputStream outputStream = AppContextHolder.getContext().getContentResolver().openOutputStream(uri)) {
                    // JPEG at quality 90.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
