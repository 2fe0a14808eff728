/*
 * Shared dialog click listener that forwards each click's dialog and button index to the Sensors
 * Data auto-track helper for analytics.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware

import android.content.DialogInterface
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object DialogClickTracker:DialogInterface.OnClickListener  {
   @SensorsDataInstrumented
   override fun onClick(dialog: DialogInterface?, which: Int) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
