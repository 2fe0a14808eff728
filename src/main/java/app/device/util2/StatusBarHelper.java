package app.device.util2;

import android.app.Activity;
import android.content.Context;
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

    /**
     * The 3-argument form: besides the icon colour, showStatusBar false hides the status bar (a
     * page laid out full screen, e.g. in landscape) and true shows it again.
     */
    public static void setStatusBarMode(Activity activity, boolean dark, boolean showStatusBar) {
        setStatusBarMode(activity, dark);
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (showStatusBar) {
            visibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * Height of the system status bar in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
