package app.home.client.base.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread: its handler, and running work on it.
 */
public class ThreadUtils {

    private static final ThreadUtils INSTANCE = new ThreadUtils();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadUtils getInstance() {
        return INSTANCE;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Runs the work at once when called on the main thread, else posts it to the main thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            INSTANCE.mainHandler.post(runnable);
        }
    }
}
