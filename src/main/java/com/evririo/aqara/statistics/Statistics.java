package com.evririo.aqara.statistics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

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
}
