/*
 * Shared click listener that does nothing but report each click to the Sensors Data auto-track
 * helper.
 */
package com.evririo.aqara.device.devicewidgets.grouplist;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class TrackedClickListener implements View.OnClickListener {

    /**
     * It holds no state, so one instance can serve every view.
     */
    public static final TrackedClickListener INSTANCE = new TrackedClickListener();

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
