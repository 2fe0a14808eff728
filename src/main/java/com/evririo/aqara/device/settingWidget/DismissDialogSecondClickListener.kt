/*
 * Dismisses the dialog held by the shared AtomicReference when clicked, doing nothing to it if the
 * reference is empty, and then records the click with the Sensors Data auto-track helper.
 */
package com.evririo.aqara.device.settingWidget

import android.view.View
import app.ui.dialog.CustomAlertDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.concurrent.atomic.AtomicReference

class DismissDialogSecondClickListener(
        private val dialogRef: AtomicReference<CustomAlertDialog?>
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        dialogRef.get()?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
