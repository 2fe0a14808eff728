package app.ui.widget.statusbar;

import android.content.Context;

/**
 * The status bar's size, for views drawn under a transparent status bar.
 */
public class StatusBarUtils {

    /** The height in pixels of the system status bar, 0 when the system does not give it. */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
