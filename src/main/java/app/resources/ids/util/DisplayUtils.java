package app.resources.ids.util;

import android.content.Context;
import android.view.WindowManager;

/**
 * Screen helpers of the player's floating window (FloatView): the window manager, dp to px and
 * the status bar's height.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The status bar's height in px, from the system's status_bar_height dimension (0 if none). */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
