package app.home.client.thirdparty.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The third-party app (Mi Home) that some devices can also be used with.
 */
public class ThirdAppUtils {

    private static final String THIRD_APP_PACKAGE = "com.xiaomi.smarthome";

    /**
     * Whether the third-party app is installed on the phone.
     */
    public static boolean isAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(THIRD_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
