package app.core.base;

import android.app.Activity;

/**
 * What a presenter asks of its screen: error reporting and the activity it lives in.
 */
public interface BaseView {

    void showError(int code, String msg);

    /**
     * The screen's activity; a screen that is itself an activity is its own.
     */
    default Activity getActivity() {
        return this instanceof Activity ? (Activity) this : null;
    }
}
