/*
 * Works out the on-device folders where camera photos and videos are kept, creates them on demand,
 * and keeps per-camera password settings in key-value storage. The two root paths are fixed once
 * in a static initializer. Each folder getter first makes sure its root exists and then creates
 * its own level; it logs rather than throws when creation fails, and returns the path string
 * either way. The listing methods build on those getters and filter folder contents by extension.
 * The password helpers read and write through SPUtils with the camera id as key and one of the
 * *_KEY constants as the last argument, and setPwdEnabled clears the lock time that
 * isWithinLockWindow checks.
 */
package app.device.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.drabevan.external.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import app.arms.base.util.context.AppContextHolder;
import p2p.camera.util.DateFormatUtil;

/**
 * 本地相机文件记录
 */
public class CameraLocalStore {

    public static final String EMPTY = "";
    public static final String VALUE_TRUE = "1";
    public static final String VALUE_FALSE = "0";

    public static final String SETTING_FILE = "camera_setting";
    public static final String KEY_SHOW_TIPS = "isShowTips";

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;

    public static final String TAG = "CameraLocalStoreUtil";
    //存放本地文件的位置
    public static String cameraDir;
    public static String carrierCameraDir;

    static {
        // On Android 10 and later without legacy storage, both roots sit under the app's own
        // external DCIM folder. Otherwise they sit under the shared public DCIM folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            cameraDir = AppContextHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + "ExampleVendor" + File.separator + "Camera";
            carrierCameraDir = AppContextHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + "ExampleCarrier" + File.separator + "Camera";
        } else {
            cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "ExampleVendor" + File.separator + "Camera";
            carrierCameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "ExampleCarrier" + File.separator + "Camera";
        }
    }

    public static String getPhotoDir(String did) {
        return getCameraSubDir(did);
    }

    /**
     * The root is created with mkdirs first so that the single-level mkdir of the per-camera
     * folder has a parent. A failed mkdir is only logged and the path is still returned, so
     * callers may receive a folder that does not exist.
     */
    public static String getCameraSubDir(String did) {
        ensureCameraDir();
        String subDir = cameraDir + File.separator + did;
        File dirSecondFile = new File(subDir);
        if (!dirSecondFile.exists() && !dirSecondFile.mkdir()) {
            Log.e(TAG, "getRecordVideoFileName dirSecondFile mkdir failed");
        }
        return subDir;
    }

    public static void ensureCarrierCameraDir() {
        File dirFirstFile = new File(carrierCameraDir);
        if (!dirFirstFile.exists() && !dirFirstFile.mkdirs()) {
            Log.e(TAG, "getRecordVideoFileName dirFirstFile mkdirs failed");
        }
    }

    public static String getCarrierSubDir(String did) {
        ensureCarrierCameraDir();

        // The id is lowercased before the fixed substring is replaced, so the replacement matches
        // however the id was cased.
        String subDir = carrierCameraDir + File.separator + did.toLowerCase().replace("lumi", "SmartHome");
        File dirSecondFile = new File(subDir);
        if (!dirSecondFile.exists() && !dirSecondFile.mkdir()) {
            Log.e(TAG, "getRecordVideoFileName dirSecondFile mkdir failed");
        }
        return subDir;
    }

    /**
     * The pattern is fixed-width down to milliseconds, so names built from it sort by time as
     * plain strings within one time zone.
     */
    public static String getCurrentTimeString() {
        return DateFormatUtil.formatDate("yyyy-MM-dd-HH-mm-ss-SSS", new GregorianCalendar().getTime());
    }

    /**
     * This folder is nested under the carrier per-camera folder, so getCarrierSubDir creates the
     * upper levels and mkdirs covers this last one.
     */
    public static String getLocalDir(String did) {
        String subDir = getCarrierSubDir(did) + File.separator + "SmartHomeLocal";
        File dirSecondFile = new File(subDir);
        if (!dirSecondFile.exists() && !dirSecondFile.mkdirs()) {
            Log.e(TAG, "getRecordVideoFileName dirFirstFile mkdirs failed");
        }
        return subDir;
    }

    /**
     * Same layout as getLocalDir, but with a sibling folder name under the same carrier per-camera
     * folder.
     */
    public static String getRemoteDir(String did) {
        String subDir = getCarrierSubDir(did) + File.separator + "SmartHomeRemote";
        File dirSecondFile = new File(subDir);
        if (!dirSecondFile.exists() && !dirSecondFile.mkdirs()) {
            Log.e(TAG, "getRecordVideoFileName dirFirstFile mkdirs failed");
        }
        return subDir;
    }

    public static String getVideoDir(String did) {
        return getCameraSubDir(did);

    }

    /**
     * Collects .jpg files first and then .mp4 files. Both File objects are built from getLocalDir,
     * so both passes scan the same folder. A missing folder, a plain file at that path or a null
     * listing adds no entries rather than raising an error. The suffix match on the absolute path
     * is case-sensitive, so a file ending in .JPG is left out.
     */
    public static List<File> listLocalFiles(String did) {
        ensureCarrierCameraDir();
        File dir = new File(getLocalDir(did));
        File remoteDir = new File(getLocalDir(did));
        List<File> files = new ArrayList<>();
        if (dir.exists() && !dir.isFile()) {
            File[] fileArray = dir.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    if (file.getAbsolutePath().endsWith(".jpg")) {
                        files.add(file);
                    }
                }
            }
        }
        if (remoteDir.exists() && !remoteDir.isFile()) {
            File[] fileArray = remoteDir.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    if (file.getAbsolutePath().endsWith(".mp4")) {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }

    /**
     * getPhotoDir and getVideoDir return the same per-camera folder, so this lists that one
     * folder's .jpg files followed by its .mp4 files. The ensureCameraDir and createCameraDir
     * calls make sure the root exists before the subfolder is made.
     */
    public static List<File> listCameraFiles(String did) {
        ensureCameraDir();

        createCameraDir();
        File photoDir = new File(getPhotoDir(did));
        File videoDir = new File(getVideoDir(did));
        List<File> files = new ArrayList<>();
        if (photoDir.exists() && !photoDir.isFile()) {
            File[] fileArray = photoDir.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    if (file.getAbsolutePath().endsWith(".jpg")) {
                        files.add(file);
                    }
                }
            }
        }
        if (videoDir.exists() && !videoDir.isFile()) {
            File[] fileArray = videoDir.listFiles();
            if (fileArray != null) {
                for (File file : fileArray) {
                    if (file.getAbsolutePath().endsWith(".mp4")) {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }

    /**
     * mkdirs also creates any missing parents of the root, while createCameraDir uses mkdir, which
     * fails when the parent is absent.
     */
    public static void ensureCameraDir() {
        File dirFirstFile = new File(cameraDir);
        if (!dirFirstFile.exists() && !dirFirstFile.mkdirs()) {
            Log.e("CameraLocalStoreUtil", "getRecordVideoFileName dirFirstFile mkdirs failed");
        }
    }

    public static void createCameraDir() {
        File dirFirstFile = new File(cameraDir);
        if (!dirFirstFile.exists() && !dirFirstFile.mkdir()) {
            Log.e("CameraLocalStoreUtil", "getRecordVideoFileName dirFirstFile mkdir failed");
        }
    }

    public static final String LOCK_KEY = "camera_lock";
    public static final String PWD_KEY = "camera_pwd";

    /**
     * 锁定时长1分钟
     */
    public static final long LOCK_INTERVAL_MS = 60 * 1000;
    //最多尝试次数
    public static final int MAX_RETRY_COUNT = 5;

    /**
     * 获取是否需要操作密码
     *
     * @param context 上下文
     * @param did     摄像头did
     * @return 是否需要操作密码
     */
    public static boolean isPwdEnabled(Context context, String did) {
        // Anything other than the stored string "1" counts as off, including the empty default
        // returned when nothing was saved for this camera.
        String code = (String) SPUtils.get(context, did, "", PWD_KEY);
        if (null == code) {
            return false;
        }
        switch (code) {
            case "1":
                return true;
            case "0":
            default:
                return false;
        }
    }

    /**
     * Whether the camera's password entry is still locked: less than LOCK_INTERVAL_MS since the
     * lock time setLockTime recorded.
     */
    public static boolean isWithinLockWindow(Context context, String did) {
        // A cleared lock is stored as 0, so the difference is the whole current epoch time and the
        // result is false. If the lock was set at time t, a check at t + 30000 ms gives 30000 <
        // 60000 and returns true, while a check at t + 60000 returns false.
        long lockTime = (Long) SPUtils.get(context, did, 0L, LOCK_KEY);
        return System.currentTimeMillis() - lockTime < LOCK_INTERVAL_MS;
    }

    public static final String LOCK_OPERATION_KEY = "camera_lock_operation";

    /**
     * The last password operation done on the camera (1 opened, 2 modified, 3 closed), -1 when
     * none is known.
     */
    public static int getLockOperation(Context context, String did) {
        return (Integer) SPUtils.get(context, did, -1, LOCK_OPERATION_KEY);
    }

    public static void setLockOperation(Context context, String did, int operation) {
        SPUtils.put(context, did, operation, LOCK_OPERATION_KEY);
    }

    public static void setLockTime(Context context, String did, boolean lock) {
        // Locking records the current time as the start of the window. Unlocking writes 0, which
        // isWithinLockWindow reads as expired.
        long lockTime = lock ? System.currentTimeMillis() : 0;
        SPUtils.put(context, did, lockTime, LOCK_KEY);
    }

    /**
     * 设置是否需要操作密码
     *
     * @param context 上下文
     * @param did     摄像头did
     * @param enable  是否需要操作密码
     */
    public static void setPwdEnabled(Context context, String did, boolean enable) {
        // Turning the password off also clears any running lock, so a later re-enable does not
        // start inside an old lock window.
        if (!enable) {
            setLockTime(context, did, false);
        }
        SPUtils.put(context, did, enable ? "1" : "0", PWD_KEY);
    }
}
