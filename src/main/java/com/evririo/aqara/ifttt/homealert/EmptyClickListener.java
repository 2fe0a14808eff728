/*
 * Holds no state, so the single INSTANCE can be shared by any number of views, such as the device
 * rows in AbnormalDeviceFragment.
 */
package com.evririo.aqara.ifttt.homealert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// Click listener that does nothing except report the click to analytics.
public final class EmptyClickListener implements android.view.View.OnClickListener {
    public static final com.evririo.aqara.ifttt.homealert.EmptyClickListener INSTANCE = new EmptyClickListener();
    
    @java.lang.Override()
    @SensorsDataInstrumented
    public final void onClick(android.view.View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
