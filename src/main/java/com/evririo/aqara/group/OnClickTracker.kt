/*
 * Shared click listener whose only action is to report each clicked view to the Sensors Data
 * auto-track helper.
 */
package com.evririo.aqara.group

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object OnClickTracker : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
