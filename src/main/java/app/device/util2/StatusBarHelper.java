package app.device.util2;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarHelper {

    /**
     * With dark true the status bar draws dark icons and text, for a light page behind it; false
     * gives light ones. Only API 23 and later can switch them.
     */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (dark) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
    }
}
