/*
 * Adapts a dialog dismiss event to a window dismiss callback, ignoring the dialog argument and
 * calling the wrapped listener's no-argument onDismiss.
 */
package commonui.dialog.edit;

import android.content.DialogInterface;

import ui.window.priority.OnWindowDismissListener;

public final class DismissCallbackAdapter implements DialogInterface.OnDismissListener {
    public final OnWindowDismissListener dismissCallback;

    public DismissCallbackAdapter(OnWindowDismissListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        this.dismissCallback.onDismiss();
    }
}
