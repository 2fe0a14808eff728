/*
 * On a view click, closes the CustomAlertDialog currently stored in a shared Kotlin reference and
 * records the click with Sensors Data analytics.
 */
package com.evririo.aqara.device.lock.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.dialog.CustomAlertDialog;

import kotlin.jvm.internal.Ref;

public final class DismissDialogOnClickListener implements View.OnClickListener {
    /**
     * Because the dialog is read when the click happens, the reference may be filled after
     * construction.
     */
    public final Ref.ObjectRef dialogRef;

    public DismissDialogOnClickListener(Ref.ObjectRef objectRef) {
        this.dialogRef = objectRef;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        CustomAlertDialog customAlertDialog = (CustomAlertDialog) this.dialogRef.element;
        // Nothing is dismissed while the reference holds null, but the click is still tracked.
        if (customAlertDialog != null) {
            customAlertDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
