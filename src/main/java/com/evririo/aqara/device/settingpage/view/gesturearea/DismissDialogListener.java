/*
 * Supplies one shared, stateless cancel callback that only dismisses the dialog; the gesture-area
 * fragment uses it as the left button of its exit prompt.
 */
package com.evririo.aqara.device.settingpage.view.gesturearea;

import android.app.Dialog;
import android.view.View;

import app.ui.dialog.CustomAlertDialog;

public final class DismissDialogListener implements CustomAlertDialog.LeftClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onLeftClick(View view, Dialog dialog) {
        dialog.dismiss();
    }
}
