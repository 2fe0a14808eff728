package app.core.common.base.mvp;

import android.content.Context;

/**
 * What a presenter asks of its screen: the host context, error reporting and the loading/result
 * dialogs.
 */
public interface BaseView {

    Context getHostContext();

    void onError2(int code, String message);

    void onServerError(int code, String msg);

    void showFailure();

    void showSuccess();

    void showLoading4(boolean flag);

    void showLoadingText(String text, int progress);

    void showLoadingWithProgress(int progress);

    void showLoadingMessage(CharSequence message);

    void showSuccessMessage(CharSequence message);

    void showMessage(String message, int iconId);

    void hideLoading5();

    void handleLoginRequired();

    void onRelogin();
}
