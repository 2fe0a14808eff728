// Stand-in for com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper of the SensorsData
// Android SDK, which no package registry serves. Its click tracking does nothing.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }
}
