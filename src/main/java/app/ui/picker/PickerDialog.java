/*
 * Serves as the base for picker dialogs that wrap a PickerHostDialog built through its Builder and
 * register themselves as its confirm listener. Subclasses supply the center layout through
 * centerViewResId. That method runs from this constructor via createDialog before any subclass
 * field is set, so its result cannot depend on those fields. After the no-argument constructor,
 * dialog stays null, and every wrapper method does nothing until a dialog exists.
 */
package app.ui.picker;

import android.content.Context;

import com.evririo.aqara.R;

public abstract class PickerDialog implements PickerHostDialog.OnConfirmListener {
    public Context context;
    public String title;
    public PickerHostDialog dialog;

    public PickerDialog() {
    }

    public PickerDialog(Context context) {
        this(context, "");
    }

    public PickerDialog(Context context, String title) {
        this(context, title, true);
    }

    public PickerDialog(Context context, String title, boolean cancelable) {
        this(context, title, cancelable, R.layout.layout_base_picker_dialog);
    }

    public PickerDialog(Context context, String title, boolean cancelable, int layoutId) {
        this.context = context;
        // Context must be set before createDialog, because the Builder is created from it.
        this.title = title;
        createDialog(title, cancelable, layoutId, false);
    }

    public PickerDialog(Context context, String title, boolean cancelable, int layoutId,
                        boolean showCenterView) {
        this.context = context;
        this.title = title;
        createDialog(title, cancelable, layoutId, showCenterView);
    }

    //做一层封装，才能保证回调方法和View都被绑定
    public PickerHostDialog createDialog(String title, boolean cancelable, int layoutId, boolean showCenterView) {
        PickerHostDialog.Builder builder = new PickerHostDialog.Builder(context);
        if (dialog == null) {
            dialog = builder.setCancelable(cancelable)
                    .setTitle(title)
                    .setLayoutId(layoutId)
                    .setCenterViewLayout(centerViewResId())
                    .setShowCenterView(showCenterView)
                    .build();
        }
        dialog.setOnConfirmListener(this);
        return dialog;
    }

    public abstract int centerViewResId();

    public void setTitle(String title) {
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    public void setMessage(String message) {
        if (dialog != null) {
            // The message goes to the host dialog's right-hand text.
            dialog.setRightText(message);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // Reports not showing when no dialog has been built.
        return dialog != null ? dialog.isShowing() : false;
    }

    public void show() {
        // Skips the call while the dialog is already showing, so calling show twice does not show
        // it again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            // The flag is forwarded to the right-hand control's enabled state on the host dialog.
            dialog.setRightEnabled(cancelable);
        }
    }
}
