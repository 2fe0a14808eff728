package commonui.dialog.edit;

import android.content.DialogInterface;

import ui.window.priority.DismissCallback;

/**
 * Bridges a dialog dismiss event to a DismissCallback, ignoring which dialog was dismissed.
 */
public final class DismissCallbackAdapter implements DialogInterface.OnDismissListener {
    public final DismissCallback dismissCallback;

    public DismissCallbackAdapter(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        this.dismissCallback.onDismiss();
    }
}
