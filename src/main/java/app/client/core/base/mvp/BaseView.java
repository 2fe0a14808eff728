package app.client.core.base.mvp;

import android.content.Context;

/**
 * What a presenter asks of its screen: the screen's context and showing a request's error. The
 * screens are the app's pages (application.base.BaseFragment), so it is one of their views too.
 */
public interface BaseView extends app.core.common.base.mvp.BaseView {

    Context getContext();

    void showError(int code, String msg);
}
