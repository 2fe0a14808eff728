package app.device.util2;

import android.content.Context;

import java.io.File;

/**
 * Where the app update is downloaded: the app's external cache folder, the download manager's
 * own folder.
 */
public class FilePathUtils {

    public static String getDownloadFilePath(Context context, String fileName) {
        return new File(context.getExternalCacheDir(), fileName).getPath();
    }

    public static String getApkPath(Context context, String fileName) {
        return getDownloadFilePath(context, fileName);
    }

    /**
     * The apk of a version is named after it, e.g. "5.6.0" gives "5.6.0.apk".
     */
    public static String getApkFileName(String appVersion) {
        return appVersion + ".apk";
    }

    public static String getCachedApkPath(Context context, String appVersion) {
        return getDownloadFilePath(context, getApkFileName(appVersion));
    }
}
