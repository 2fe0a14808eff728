/*
 * Stateless left-button callback, shared through a single instance, that only dismisses the dialog
 * it is given.
 */
package com.evririo.aqara.user.minepage.setting.view.accountsafety;

import android.app.Dialog;
import android.view.View;

import app.ui.dialog.CustomAlertDialog;

public final class DismissListener implements CustomAlertDialog.LeftClickListener {

    public static final DismissListener instance = new DismissListener();

    @Override
    public final void onLeftClick(View view, Dialog dialog) {
        dialog.dismiss();
    }
}
