package com.evririo.aqara.statistics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's usage statistics, on the SensorsData SDK.
 */
public final class Statistics {

    /**
     * No data address is configured in this build, so events are kept by the SDK and not sent.
     */
    private static final String SERVER_URL = "";

    private Statistics() {
    }

    public static void init(Context context) {
        SensorsDataAPI.startWithConfigOptions(context, new SAConfigOptions(SERVER_URL));
    }

    /**
     * Turns sending on or off; events are still recorded while it is off.
     */
    public static void enableStatistics(boolean enable) {
        SensorsDataAPI.sharedInstance().setEnableNetworkRequest(enable);
    }

    /**
     * Ties the following events to the signed-in user.
     */
    public static void login(String userId) {
        SensorsDataAPI.sharedInstance().login(userId);
    }

    public static void trackEvent(String eventName) {
        SensorsDataAPI.sharedInstance().track(eventName, new JSONObject());
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * An event with one property, key set to value.
     */
    public static void trackEvent(String eventName, String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (JSONException ignored) {
        }
        trackEvent(eventName, properties);
    }
}
