/*
 * When run, closes the activity's drawer with toggleDrawer(false), but only if
 * MainActivity.getPositionDrawer returns non-null for it.
 */
package app.mainpage.diagnostic;

import com.evririo.aqara.main.MainActivity;

public class ActivityUpdateTask implements Runnable {
    public final MainActivity activity;

    public ActivityUpdateTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (null != MainActivity.getPositionDrawer(activity)) {
            activity.toggleDrawer(false);
        }
    }
}
