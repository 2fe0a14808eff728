package app.ui.util;

import android.view.View;

/**
 * Window/view helpers of the lock push dialog.
 */
public class ViewUtils {

    /**
     * Puts the window's system UI (status and navigation bars) back to its default visible state,
     * e.g. after a full-screen landscape page, before a dialog is shown over it.
     */
    public static void setDefaultStatus(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
