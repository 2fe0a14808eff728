/*
 * Declares the view callbacks and presenter calls for the password, email, phone and
 * account-binding screens. Presenters call view methods as asynchronous results arrive. The check
 * methods return an int at once: checkXCode and checkXInput return an account type, and checkXFlag
 * returns 0 or a string resource id.
 */
package app.login.presenter;

import app.core.base.BasePresenter2;
import app.core.base.BaseView;

public interface RegisterContract {

    interface RegisterViewContract extends BasePresenter2<BaseView> {
        void onLoginResult(String country, String account);
    }

    interface PasswordView extends BaseView {
        void onPasswordSet(String account);
        void onPasswordFailed(String errorMessage);
    }

    interface EmailRegisterView extends BaseView {
        void onEmailError(String errorMessage);
        void onEmailCodeError(String errorMessage);
        void onEmailBindResult(String email,String code);
        void onEmailCodeSent( String email);
        void onEmailCodeHint(String errorMessage);
        /**
         * errorCode carries a string resource id, 0, or a server error code, depending on which
         * presenter path calls it.
         */
        void onEmailFail(int errorCode, String errorMessage);
        void onEmailRegisterSuccess(String result);
    }

    interface EmailRegisterPresenterContract<T extends BaseView> extends BasePresenter2<T> {

        /**
         * EmailRegisterPresenter treats the second argument as the auth code and the last one as
         * whether to set a new password before binding.
         */
        void bindEmail( String account, String countryCode, String password, boolean agreeTerms, boolean setPassword) ;

        int checkEmailCode( final String email, final String authCode, boolean checkAgreement) ;

        /**
         * Returns 0 when the account type shares a bit with flag, otherwise a string resource id
         * to show.
         */
        int checkEmailFlag( String account, String countryCode, int flag);

        int checkEmailInput(String account, String countryCode,String authCode);
    }

    interface PhoneRegisterView extends BaseView {
        void onBindError(String errorMessage);
        void onPasswordError(String errorMessage);
        void onPasswordErrorWithTip(String phone,String authCode);

        void onCodeSent( String phone);
        void onCodeError(String errorMessage);
        void onError(int errorCode, String errorMessage);
        void onRegisterSuccess(String result);
    }

    interface PhoneRegisterPresenterContract<T extends BaseView> extends BasePresenter2<T> {

        /**
         * PhoneRegisterPresenter reads the second argument as the auth code and the last flag as
         * the switch for the password step.
         */
        void bindPhone( String account, String countryCode, String password, boolean agreeTerms, boolean setPassword) ;

        int checkPhoneCode( final String phone, final String authCode, boolean checkAgreement) ;

        int checkPhoneFlag( String account, String countryCode, int flag);

        int checkPhoneInput(String account, String countryCode,String authCode);
    }

    interface BindAccountView extends BaseView {
        void onUnbindSuccess(String account);
        void onUnbindError(String errorMessage);
        void onBindError(String errorMessage);
        void onBindSuccess();
    }

    interface BindAccountPresenterContract<T extends BaseView> extends BasePresenter2<T> {

        void bindFacebookAccount( String facebookToken) ;

        void unbindAccount( String loginName) ;
    }
}
