/*
 * MVP contract for login. The presenter is bound to the shared BaseView, and LoginView and
 * AccountView extend it with screen-specific callbacks. Because of that, the presenter has to cast
 * the attached view to the right subtype before calling those callbacks.
 */
package app.login2;

import android.content.Context;

import app.client.core.base.mvp.BasePresenter2;

public interface LoginContract {
    interface BaseView extends app.client.core.base.mvp.BaseView {
        void showError(int code, String msg);
    }

    interface LoginView extends BaseView {
        void onLoginFailed(boolean isAlreadyLogin, int code, String msg);
        void onAccountNotRegistered();
        void onAccountRegistered(String account);
        void onLoginSuccess();
        void showMessage(String msg);
        void onVerifyCodeSuccess(String account, String code);
        void onAccountError(int errorCode, String errorMessage);

        void onRetry();
    }

    interface AccountView extends BaseView {
        void onCodeSent(String account);
        void onCodeFailed(String msg);
    }

    /**
     * In LoginPresenter, checkAccountInput returns a string resource id or 0. The other
     * int-returning methods return the account type, or 0 when the input is rejected.
     */
    interface LoginContractPresenter extends BasePresenter2<BaseView> {
        int checkAccountInput(String account);
        int verifyCode(String account, String regionCode, String code);
        void loginWithWechat(Context context);
        void loginWithPassword(String account, String password);
        int checkAccountRegistered(String account, String regionCode);
        int checkPhoneRegistered(String account);
    }
}
