package com.app.ui.loading;

import android.content.Context;

/**
 * The pages' blocking progress dialog, made by {@link #create} and shown with a message.
 */
public class LoadingDialog extends com.drabevan.commonui.loading.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * Shows the dialog (if it does not show yet) with the given message.
     */
    public void showMessage(CharSequence message) {
        setMessage(message);
        showDialog();
    }
}
