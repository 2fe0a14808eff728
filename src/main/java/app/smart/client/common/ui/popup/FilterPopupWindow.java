package app.smart.client.common.ui.popup;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The drop-down of the service picker's type filter; the caller sets its content view.
 */
public class FilterPopupWindow extends PopupWindow {

    public FilterPopupWindow(Context context) {
        super(context);
    }

    /**
     * Closes the popup when it is showing.
     */
    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
