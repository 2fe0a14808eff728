package app.shared.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw windows over other apps (always true before Android M).
 */
public class FloatPermissionUtils {

    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
