/*
 * Builds a small dialog in code: a centred spinner above a centred message, padded 24 dp on every
 * side. setMessage can change the text at any time, also while the dialog shows. showDialog checks
 * isShowing first, so repeated calls leave one showing dialog instead of calling show again.
 */
package com.drabevan.commonui.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The page's blocking progress dialog: a spinner with an optional message.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 24 dp in pixels; for example, a density of 3.0 gives 72 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        // The message stays empty until setMessage is called, so by default only the spinner
        // shows.
        content.addView(messageView);
        setContentView(content);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Shows the dialog unless it already shows.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }
}
