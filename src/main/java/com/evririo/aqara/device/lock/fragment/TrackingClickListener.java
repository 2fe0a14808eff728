/*
 * A single shared click listener that does nothing but report the clicked view to Sensors Data
 * analytics. The static initializer creates its only instance, INSTANCE.
 */
package com.evririo.aqara.device.lock.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class TrackingClickListener implements View.OnClickListener {
    public static final TrackingClickListener INSTANCE;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View it) {
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
    static{
        TrackingClickListener instance = new TrackingClickListener();
        INSTANCE = instance;
    }

}
