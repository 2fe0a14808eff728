/*
 * Dismisses a CustomAlertDialog held in a shared Kotlin reference when a view is clicked, then
 * reports the click to Sensors Data analytics.
 */
package com.evririo.aqara.device.lock.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.dialog.CustomAlertDialog;

import kotlin.jvm.internal.Ref;

public final class DismissDialogClickListener implements View.OnClickListener {
    /**
     * The dialog is read from this reference at click time, so it may be assigned after this
     * listener is created.
     */
    public final Ref.ObjectRef dialogRef;

    public DismissDialogClickListener(Ref.ObjectRef objectRef) {
        this.dialogRef = objectRef;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        CustomAlertDialog customAlertDialog = (CustomAlertDialog) this.dialogRef.element;
        // The reference can still be empty; then only the click is tracked.
        if (customAlertDialog != null) {
            customAlertDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
