package app.shared.arms.framework.base;

import android.app.ActivityManager;
import android.content.Context;

import app.arms.base.util.context.AppContextHolder;

/**
 * The app-wide services the login pages call: leaving the app from the root of the sign-in flow.
 */
public final class AppServices {
    private static final AppServices INSTANCE = new AppServices();

    private AppServices() {
    }

    public static AppServices getInstance() {
        return INSTANCE;
    }

    /** The application's context. */
    public Context getContext() {
        return AppContextHolder.getContext();
    }

    /**
     * Leaves the app: every task of the app is finished and removed from the recent tasks.
     */
    public void exitApp() {
        ActivityManager activityManager = (ActivityManager) AppContextHolder.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }
}
