package app.home.client.base.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;

/**
 * Checks and hints shared by the pages.
 */
public class PageUtils {

    /**
     * Whether the page (an Activity or a Fragment) is gone or going: finishing or destroyed, or a
     * fragment no longer added. Anything else counts as gone.
     */
    public static boolean isPageDestroyed(Object page) {
        if (page instanceof Activity) {
            Activity activity = (Activity) page;
            return activity.isFinishing() || activity.isDestroyed();
        }
        if (page instanceof Fragment) {
            Fragment fragment = (Fragment) page;
            return !fragment.isAdded() || fragment.getActivity() == null || isPageDestroyed(fragment.getActivity());
        }
        return true;
    }

    /**
     * Tells the user the device is offline, so the change was not sent.
     */
    public static void showOfflineToast(Context context) {
        Toast.makeText(context, R.string.hint_device_offline_title, Toast.LENGTH_SHORT).show();
    }
}
