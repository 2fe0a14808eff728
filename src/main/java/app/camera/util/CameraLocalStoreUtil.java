/*
 * Manages on-device camera storage and per-device lock settings. Photos and recordings live in a
 * per-serial folder under a fixed root in the public DCIM directory. The folder helpers create
 * missing directories on each call and only log when creation fails, so callers get a path back
 * even if it does not exist. Password and lock state are stored as preference values keyed by the
 * device serial, with the lock kept as a start timestamp that expires after a fixed window. A
 * separate settings preference file remembers which one-time tips have already been shown.
 */
package app.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.device.util2.PrefsUtils;
import device.codec.DateFormatter;

public class CameraLocalStoreUtil {

    public static final String LOCK_KEY = "camera_lock";
    /**
     * Length of a lock started by setLockState; getRemainingLockTime counts down from the stored
     * start time against this window.
     */
    public static final long LOCK_DURATION_MS = 60000; // 1 minute
    public static final int MAX_LOCK_ATTEMPTS = 5;
    /**
     * Preference key whose value is TRUE_VALUE or FALSE_VALUE, recording whether password unlock
     * is on for a serial.
     */
    public static final String PWD_KEY = "camera_pwd";
    public static final String EMPTY = "";
    public static final String TRUE_VALUE = "1";
    public static final String FALSE_VALUE = "0";
    public static final String SETTING_PREF_NAME = "camera_setting";
    public static final String KEY_SHOW_TIPS = "isShowTips";
    public static final String TAG = "CameraLocalStoreUtil";
    /**
     * Root of the per-serial camera folders; it is built once when the class loads, so it reflects
     * the external storage location at that moment.
     */
    public static final String CAMERA_DIR =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "AqaraHome" + File.separator + "Camera";
    public static final String PICTURE_DIR =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "AqaraHome" + File.separator + "Picture";

    /**
     * Uses mkdir, so it only succeeds when the parent folders already exist; a failure is logged,
     * not thrown.
     */
    public static void ensureCameraDir() {
        File firstFile = new File(CAMERA_DIR);
        if (!firstFile.exists()) {
            boolean isSuccess = firstFile.mkdir();
            if (!isSuccess) {
                Log.e(TAG, "getRecordVideoFileName dirFirstFile mkdir failed");
            }
        }
    }

    /**
     * Creates the root along with any missing parent folders; a failure is only logged, so later
     * file operations under the root may still fail.
     */
    public static void ensureCameraDirs() {
        File firstFile = new File(CAMERA_DIR);
        if (!firstFile.exists()) {
            boolean isSuccess = firstFile.mkdirs();
            if (!isSuccess) {
                Log.e(TAG, "getRecordVideoFileName dirFirstFile mkdirs failed");
            }
        }
    }

    /**
     * 保存图片在本地
     */
    public static String saveBitmap(String path,Context context, Bitmap bitmap) {
        // Writes the bitmap as JPEG at quality 100 to the given path, then asks the media scanner
        // to index it so it appears in galleries. It returns the path only when the file exists
        // afterwards; any exception, such as a missing parent folder, is printed and yields null.
        try {
            File file = new File(path);

            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
            // The existence check keeps a write that produced no file from being reported to the
            // caller or passed to the scanner.
            if (file.exists()) {

                MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPictureDirPath() {
        // The picture folder is a sibling of the camera root under the same parent, so creating
        // the root with mkdirs first makes that parent exist before the single-level mkdir below.
        ensureCameraDirs();
        String path = PICTURE_DIR;
        File pictureFile = new File(path);
        if (!pictureFile.exists()) {
            boolean isSuccess = pictureFile.mkdir();
            if (!isSuccess) {
                Log.e(TAG, "getRecordVideoFileName dirSecondFile mkdir failed");
            }
        }
        return path;
    }

    /**
     * 是否设置密码解锁
     */
    public static boolean isPasswordEnabled(Context context, String sn) {
        // The serial is used as the preference name. Only TRUE_VALUE counts as enabled; null or
        // any other stored value, including the EMPTY default, yields false.
        String isEnabled = (String) PrefsUtils.getPref(context, sn, EMPTY, PWD_KEY);
        if (isEnabled == null) return false;
        switch (isEnabled) {
            case TRUE_VALUE:
                return true;
            case FALSE_VALUE:
                return false;
            default:
                return false;
        }
    }

    public static void setPasswordEnabled(Context context, String sn, boolean isEnable) {
        // Turning the password off also clears any running lock, so a stale lock cannot still be
        // counting down afterwards.
        if (!isEnable) {
            setLockState(context, sn, false);
        }
        String toStoreValue = isEnable ? TRUE_VALUE : FALSE_VALUE;
        PrefsUtils.putPref(context, sn, toStoreValue, PWD_KEY);
    }

    public static void setLockState(Context context, String sn, boolean isLock) {
        // A lock is recorded as the time it started. Unlocking stores 0, which makes the elapsed
        // time huge, so the lock reads as expired.
        long storeValue = System.currentTimeMillis();
        if (!isLock) {
            storeValue = 0L;
        }
        PrefsUtils.putPref(context, sn, storeValue, LOCK_KEY);
    }

    public static long getRemainingLockTime(Context context, String sn) {
        // Returns the milliseconds left, or -1 once the window has passed. Example: a lock stored
        // 20000 ms ago gives 60000 - 20000 = 40000, while a stored 0 gives an elapsed time far
        // above 60000 and so -1.
        long startTime = (long) PrefsUtils.getPref(context, sn, 0l, LOCK_KEY);
        long curTime = System.currentTimeMillis();
        long spend = curTime - startTime;
        if (spend >= LOCK_DURATION_MS) {
            return -1l;
        } else {
            return (LOCK_DURATION_MS - spend);
        }
    }

    /**
     * The photo and video folder paths both resolve to the same per-serial folder. That one
     * directory is therefore scanned twice with different suffix filters: .jpg files are added
     * first, then .mp4 files.
     */
    public static List<File> listCameraRecords(String sn, boolean isOrderByTime) {
        ensureCameraDirs();
        ensureCameraDir();
        File cameraFile = new File(getCameraDirPath(sn));
        File videoFile = new File(getVideoDirPath(sn));
        List<File> dataList = new ArrayList<>();
        // listFiles can return null on an I/O error, hence the null check; a path that is a plain
        // file is skipped.
        if (cameraFile.exists() && !cameraFile.isFile()) {
            File[] tempFile = cameraFile.listFiles();
            if (tempFile != null) {
                for (File file : tempFile) {
                    if (file.getAbsolutePath().endsWith(".jpg")) {
                        dataList.add(file);
                    }
                }
            }
        }
        if (videoFile.exists() && !videoFile.isFile()) {
            File[] tempFile = videoFile.listFiles();
            if (tempFile != null) {
                for (File file : tempFile) {
                    if (file.getAbsolutePath().endsWith(".mp4")) {
                        dataList.add(file);
                    }
                }
            }
        }
        // Sorts oldest first by last-modified time. When the flag is false, the list keeps the
        // listing order, with photos before videos.
        if (isOrderByTime) {
            Collections.sort(dataList, ((o1, o2) -> {
                Long a = new Long(o1.lastModified());
                Long b = new Long(o2.lastModified());
                return a.compareTo(b);
            }));

        }
        return dataList;
    }

    public static boolean hasCameraFile(String sn, String fileName) {
        // Only checks existence inside the per-serial folder. The call also creates that folder if
        // it is absent, through getCameraFilePath.
        String path = getVideoDirPath(sn) + File.separator + fileName;
        File file = new File(path);
        return file.exists();
    }

    private boolean loadImageToView(String path, ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        Context context = imageView.getContext();
        if (context == null) {
            return false;
        }
        com.bumptech.glide.Glide.with(context)
                .load(Uri.fromFile(new File(path)))
                .into(imageView);
        return true;
    }

    public static String getVideoDirPath(String sn) {
        return getCameraFilePath(sn);
    }

    public static String getCameraDirPath(String sn) {
        return getCameraFilePath(sn);
    }

    /**
     * Current local time, dash-separated from year down to milliseconds, so names built from it
     * differ for captures at least one millisecond apart.
     */
    public static String getTimestampString() {
        GregorianCalendar calendar = new GregorianCalendar();
        Date d = calendar.getTime();
        return DateFormatter.formatDate("yyyy-MM-dd-HH-mm-ss-SSS", d);
    }

    /**
     * The single-level mkdir relies on ensureCameraDirs having created the root first. The same
     * path is returned whether creation succeeded or not.
     */
    public static String getCameraFilePath(String sn) {
        ensureCameraDirs();
        String path = CAMERA_DIR + File.separator + sn;
        File secondFile = new File(path);
        if (!secondFile.exists()) {
            boolean isSuccess = secondFile.mkdir();
            if (!isSuccess) {
                Log.e(TAG, "getRecordVideoFileName dirSecondFile mkdir failed");
            }
        }
        return path;
    }

    /**
     * Answers true at most once per tip type. The first call for type 2 or 3 reads the default
     * true, stores false and returns true; later calls read false. Other types and a null context
     * always return false.
     */
    public static boolean shouldShowTips(Context context, int tipsType) {
        if (context == null) {
            return false;
        }
        if (tipsType == 2 || tipsType == 3) {
            boolean isShow = (boolean) PrefsUtils.getPref(context, KEY_SHOW_TIPS + tipsType, true, SETTING_PREF_NAME);
            if (isShow) {
                PrefsUtils.putPref(context, KEY_SHOW_TIPS + tipsType, false, SETTING_PREF_NAME);
                return true;
            } else return false;
        } else {
            return false;
        }
    }
}
