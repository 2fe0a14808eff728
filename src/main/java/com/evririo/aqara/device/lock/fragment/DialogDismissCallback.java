/*
 * Closes a ClearableEditDialog when its left button is pressed.
 */
package com.evririo.aqara.device.lock.fragment;

import app.ui.dialog.ClearableEditDialog;

public final class DialogDismissCallback implements ClearableEditDialog.OnLeftClickListener {
    public final ClearableEditDialog dialog;

    public DialogDismissCallback(ClearableEditDialog clearableEditDialog) {
        this.dialog = clearableEditDialog;
    }

    @Override
    public final void onLeftClick(String it) {
        // The text passed in is ignored; only the stored dialog is dismissed.
        this.dialog.dismiss();
    }
}
