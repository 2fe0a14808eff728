/*
 * Handles a custom alert dialog's left-button click by dismissing that dialog. The class keeps no
 * state, so the one shared INSTANCE can serve any dialog.
 */
package com.evririo.aqara.device.lock.camera;

import android.app.Dialog;
import android.view.View;

import app.ui.dialog.CustomAlertDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DismissDialogListener implements CustomAlertDialog.LeftClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();


    @Override
    public final void onLeftClick(@Nullable View v, @NotNull Dialog dialog) {
        dialog.dismiss();
    }
}
