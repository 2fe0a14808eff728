/*
 * A click listener whose only effect is reporting the clicked view to the Sensors Data auto-track
 * helper.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 只上报点击埋点的点击监听
 */
object AutoTrackClickListener: View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
