package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;

/**
 * Waits while the user grants what a step needs (a permission, Bluetooth switched on) or while the
 * step runs: a spinner, the waiting text and a cancel action, which runs the page's listener.
 */
public class PermissionDialog extends Dialog {

    public final TextView cancelView;

    public PermissionDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_permission_wait);
        cancelView = findViewById(R.id.tv_permission_cancel);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
