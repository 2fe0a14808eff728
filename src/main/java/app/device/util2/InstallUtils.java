package app.device.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

import app.update.AppUpdateManager;

public class InstallUtils {

    /**
     * The installed version name, e.g. "1.2.3" or "1.2.3_debug"; "" when the package can't be
     * read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The version the app reports to the cloud: its version name.
     */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Opens the system page where the user lets this app install packages (API 26 and later), for
     * a result: the page's answer comes back as REQUEST_CODE_INSTALL to AppUpdateManager.onActivityResult.
     */
    public static void openInstallPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        ((Activity) context).startActivityForResult(intent, AppUpdateManager.REQUEST_CODE_INSTALL);
    }

    /**
     * Hands the apk at path to the system installer; from API 24 the file goes through the app's
     * FileProvider.
     */
    public static void installApkFile(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
