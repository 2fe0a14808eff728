package app.client.core.base.mvp;

import android.content.Context;

/**
 * What a presenter asks of its screen: the screen's context and showing a request's error.
 */
public interface BaseView {

    Context getContext();

    void showError(int code, String msg);
}
