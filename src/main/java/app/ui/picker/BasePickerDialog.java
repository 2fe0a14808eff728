package app.ui.picker;

import android.content.Context;

/**
 * A picker dialog whose wheels are in the subclass's layout (getLayoutId()), shown as the centre
 * view of the host dialog; confirm calls the subclass's onConfirm().
 */
public abstract class BasePickerDialog extends PickerDialog {

    public BasePickerDialog(Context context, String title, boolean isCancel) {
        super(context, title, isCancel);
    }

    public abstract int getLayoutId();

    /**
     * Enables or disables the confirm (next step) button.
     */
    public void setNextStepEnabled(boolean enabled) {
        if (dialog != null) {
            dialog.setRightEnabled(enabled);
        }
    }

    @Override
    public int centerViewResId() {
        return getLayoutId();
    }
}
