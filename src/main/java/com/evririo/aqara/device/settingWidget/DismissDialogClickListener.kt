/*
 * Closes a dialog on click and then reports the click to Sensors Data tracking. The dialog is read
 * from the AtomicReference at click time, so it can be set after the listener is built, and an
 * empty reference leaves only the tracking.
 */
package com.evririo.aqara.device.settingWidget

import android.view.View
import app.ui.dialog.CustomAlertDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.concurrent.atomic.AtomicReference

/**
 * 关闭对话框的简单点击事件
 *
 * @param dialogRef 需要操作的对话框
 *
 */
class DismissDialogClickListener(
        private val dialogRef: AtomicReference<CustomAlertDialog?>
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        dialogRef.get()?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
