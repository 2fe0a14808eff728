/*
 * Left-button handler for a CustomAlertDialog that only dismisses the dialog passed in; the
 * stateless INSTANCE can be shared by many dialogs.
 */
package com.evririo.aqara.device.settingpage.view;

import android.app.Dialog;
import android.view.View;

import app.ui.dialog.CustomAlertDialog;

public final class DeviceTimeIntervalDismissAction implements CustomAlertDialog.LeftClickListener {
    public static final DeviceTimeIntervalDismissAction INSTANCE = new DeviceTimeIntervalDismissAction();

    public DeviceTimeIntervalDismissAction() {
    }

    @Override
    public final void onLeftClick(View it, Dialog dialog) {
        dialog.dismiss();
    }
}
