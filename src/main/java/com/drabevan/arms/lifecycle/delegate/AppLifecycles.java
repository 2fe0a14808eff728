package com.drabevan.arms.lifecycle.delegate;

import android.app.Application;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the application's own lifecycle: attachBaseContext, onCreate and onTerminate, in that
 * order.
 */
public interface AppLifecycles {

    void attachBaseContext(@NotNull Context context);

    void onCreate(@NotNull Application application);

    void onTerminate(@NotNull Application application);
}
