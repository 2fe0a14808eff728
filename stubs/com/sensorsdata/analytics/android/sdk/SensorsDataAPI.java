// Stand-in for com.sensorsdata.analytics.android.sdk.SensorsDataAPI of the SensorsData Android SDK,
// which no package registry serves. It only keeps what the app hands it and sends nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private Context context;

    private SAConfigOptions configOptions;

    private String loginId;

    private boolean enableNetworkRequest = true;

    private final List<JSONObject> trackedEvents = new ArrayList<>();

    public static void startWithConfigOptions(Context context, SAConfigOptions saConfigOptions) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.configOptions = saConfigOptions;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void showUpWebView(android.webkit.WebView webView, boolean isSupportJellyBean) {
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void setEnableNetworkRequest(boolean isRequest) {
        this.enableNetworkRequest = isRequest;
    }

    /**
     * Nothing is tracked automatically here; the call only exists so fragments can opt in.
     */
    public void enableAutoTrackFragment(Class<?> fragment) {
    }

    /**
     * Keeps the event (name, properties and time) in memory; nothing is sent.
     */
    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("properties", properties);
            event.put("time", System.currentTimeMillis());
        } catch (org.json.JSONException ignored) {
        }
        synchronized (trackedEvents) {
            trackedEvents.add(event);
        }
    }
}
