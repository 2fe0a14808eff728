/*
 * Shared click listener that cancels the dialog returned by TranslateAlarmActivity.getDialog()
 * when it is non-null, then reports the click to the Sensors Data auto-track helper.
 */
package com.evririo.aqara.push.alarm;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class CancelDialogListener implements android.view.View.OnClickListener {

    /**
     * One stateless instance is enough, so any number of views can share it.
     */
    public static final CancelDialogListener instance = new CancelDialogListener();


    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        Dialog dialog = TranslateAlarmActivity.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
