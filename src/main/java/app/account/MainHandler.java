/*
 * Hands runnables to the UI thread through one Handler on the main looper; each static helper goes
 * through the shared INSTANCE, so any thread can post.
 */
package app.account;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, for posting results back to the UI thread.
 */
public class MainHandler {
    public static final MainHandler INSTANCE = new MainHandler();

    /**
     * Bound to Looper.getMainLooper() rather than the calling thread's looper, so creating it off
     * the main thread still targets the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static MainHandler getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * delayMillis counts from this call; the runnable then runs on the main thread.
     */
    public static void postDelayed2(Runnable r, long delayMillis) {
        INSTANCE.handler.postDelayed(r, delayMillis);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        INSTANCE.handler.postDelayed(r, delayMillis);
    }

    public static void post(Runnable r) {
        INSTANCE.handler.post(r);
    }

    public static void post2(Runnable r) {
        INSTANCE.handler.post(r);
    }
}
