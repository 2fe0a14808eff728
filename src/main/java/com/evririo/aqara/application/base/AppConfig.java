/*
 * Configures the app component's executors at build time and routes push messages to the alarm
 * screen. injectAppLifecycle adds a lifecycle hook that registers this object with PushManager in
 * the application's onCreate, so pushes reach onMessage from then on. onMessage maps the push type
 * to an event class, parses the push result into it and starts GlobalAlarmActivity. All other push
 * callbacks are left empty.
 */
package com.evririo.aqara.application.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabevan.arms.lifecycle.delegate.AppLifecycles;
import com.drabevan.external.manager.push.IPushCallBack;
import com.drabevan.external.manager.push.Push;
import com.drabevan.external.manager.push.PushManager;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.alarming.GlobalAlarmActivity;
import com.evririo.aqara.alarming.event.AlarmingEvent;
import com.evririo.aqara.alarming.event.AqaraHubAlarmEvent;
import com.evririo.aqara.alarming.event.GuardEvent;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

import app.arms.base.ConfigModule;
import app.di.module.ExecutorModule;

/**
 * The app's own ConfigModule (manifest meta-data "ConfigApp"): hands the app component the
 * executors that ExecutorModule provides and that have no default there, and takes the app's
 * pushes as the camera module's config does: an alarm push opens GlobalAlarmActivity on the
 * event its result holds.
 */
public final class AppConfig implements ConfigModule, IPushCallBack {

    @Override
    public void applyOptions(@NotNull Context context, @NotNull ExecutorModule.Builder builder) {
        Handler main = new Handler(Looper.getMainLooper());
        // Common work gets one thread per core, for example 8 threads on 8 cores. Network tasks
        // use a pool that grows as needed. Disk tasks run one at a time in submission order. The
        // main executor posts each task to the main looper.
        builder.commonExecutor(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()))
                .networkExecutor(Executors.newCachedThreadPool())
                .diskExecutor(Executors.newSingleThreadExecutor())
                .mainExecutor(main::post);
    }

    @Override
    public void injectAppLifecycle(@NotNull Context context, @NotNull List<AppLifecycles> appLifecycles) {
        appLifecycles.add(new AppLifecycles() {
            @Override
            public void attachBaseContext(@NotNull Context base) {
            }

            @Override
            public void onCreate(@NotNull Application application) {
                // Registering in onCreate rather than in attachBaseContext means the application
                // is fully created before any push is handled.
                PushManager.Companion.getInstance().addPushCallBack(AppConfig.this);
            }

            @Override
            public void onTerminate(@NotNull Application application) {
            }
        });
    }

    @Override
    public void onMessage(@NotNull Context context, @NotNull Push.Message message) {
        String type = message.getType();
        // Each of the three known types selects its event class: "ifttt_alarming" → AlarmingEvent,
        // "ifttt_position_alarming" → GuardEvent, "aqara_hub_alert" → AqaraHubAlarmEvent. Any
        // other type yields null.
        Class<? extends Serializable> event = "ifttt_alarming".equals(type) ? AlarmingEvent.class
                : "ifttt_position_alarming".equals(type) ? GuardEvent.class
                : "aqara_hub_alert".equals(type) ? AqaraHubAlarmEvent.class : null;
        if (event != null) {
            // The type is passed along with the parsed event, so the alarm screen can tell which
            // page to show.
            GlobalAlarmActivity.startAlarmWithData(context, type, JsonsKt.toBean(message.getResult(), event));
        }
    }

    /**
     * This and the remaining callbacks are empty: client ids, connection changes and notification
     * events are not acted on here.
     */
    @Override
    public void pushClientId(@NotNull String clientId) {
    }

    @Override
    public void onConnectChanged(boolean isConnected) {
    }

    @Override
    public void onNotification(@NotNull Context context, @NotNull Push.Notification notification) {
    }

    @Override
    public void onNotificationReceivedInApp(Context context, @NotNull Push.Notification notification) {
    }

    @Override
    public void onNotificationRemoved(Context context, @NotNull Push.Notification notification) {
    }

    @Override
    public void onNotificationOpened(@NotNull Context context, @NotNull Push.Notification notification) {
    }

    @Override
    public void onNotificationClickedWithNoAction(@NotNull Context context, @NotNull Push.Notification notification) {
    }
}
