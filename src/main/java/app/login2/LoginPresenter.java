/*
 * Drives the login and registration screens. It validates accounts against the configured region,
 * starts password, WeChat, registration-check and verification-code requests, and turns each
 * result into a callback on the attached view. The view sits in viewRef and is cast to LoginView
 * or AccountView depending on the method, so it must implement the interface each call expects.
 * Request subscriptions are collected in compositeDisposable. A successful password login only
 * caches the UserInfo; the token and profile are written later by saveTermsAgreement, once the
 * terms dialog reports back.
 */
package app.login2;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.TermsPrivacyDialogFragment;
import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.login.bean.WxUserInfo;

import app.account.TermsPrivacyManager;
import app.account.UserAccount;
import app.net.error.ApiException2;
import app.client.core.base.mvp.BasePresenter;
import app.core.common.base.mvp.ErrorMessages;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.device.util2.PrefsUtils;
import app.crash.CrashHelper;
import app.ifttt.cache.AccountRegionHelper;
import app.ifttt.cache.LocalUserInfoRepository;
import app.client.core.net.callback.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public class LoginPresenter extends BasePresenter<LoginContract.BaseView> implements LoginContract.LoginContractPresenter {

    /**
     * Holds the last password-login result until saveTermsAgreement writes it out. If no password
     * login succeeded it stays null, so the token save is skipped but saveUserInfo still receives
     * null.
     */
    public UserInfo userInfo;

    @Override
    public int checkAccountInput(String account) {
        // The region type and the account type are compared as bit masks. The method returns a
        // string resource id explaining the rejection, or 0 when the account is accepted.
        int typeConfig = AccountRegionHelper.getRegionCodeType(getViewContext());
        int type = AccountRegionHelper.getAccountType(account);

        // the region setting does not accept this kind of account
        if ((type & typeConfig) == 0) {
            // Only region types 17 and 16 produce a message. For example, typeConfig 16 with an
            // account type of 1 gives 16 & 1 = 0 and returns the email hint. Any other mismatched
            // region falls through and returns 0, which accepts the input.
            if (typeConfig == 17) {
                return R.string.account_input_invaild;
            } else if (typeConfig == 16) {
                return R.string.account_input_invaild_email;
            }
        }
        return 0;
    }


    // returns true when the view itself takes care of the error code
    private boolean handleRequestCode(int code) {
        // HANDLED_ERROR_CODE goes to onHandledError and 9998 goes to onReservedError. When this
        // returns true, callers skip their own error display. Every caller checks that the view is
        // non-null before calling it.
        if (code == ErrorMessages.HANDLED_ERROR_CODE) {
            viewRef.get().onHandledError();
            return true;
        } else if (code == 9998) {
            viewRef.get().onReservedError();
            return true;
        }
        return false;
    }

    @Override
    public void attachView(LoginContract.BaseView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void loginWithWechat(Context context) {
        // On success the callback only checks whether a view is still attached. Failures not
        // claimed by handleRequestCode go to LoginView.onAccountError.
        UserAccount.authorizeThirdParty(context, WxUserInfo.Instance, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                if (viewRef.get() == null) {
                    return;
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (viewRef.get() != null) {
                    if (!handleRequestCode(code)) {
                        ((LoginContract.LoginView)viewRef.get()).onAccountError(code, message);
                    }
                }
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void loginWithPassword(String account, String password) {
        int type = AccountRegionHelper.getAccountType(account);
        // A type of 0 means the account matched no known format. The failure is reported at once
        // with isAlreadyLogin false and code -1, and no request is sent.
        if (type == 0) {
            ((LoginContract.LoginView)viewRef.get()).onLoginFailed(false, -1, getViewContext().getString(R.string.account_format_error));
            return;
        }
        // The password request is chained behind FastClickHelper.guard for this context. Its
        // callback caches the user and asks for terms consent instead of finishing the login
        // directly.
        FastClickHelper.guard(getViewContext()).b((b -> UserAccount.loginWithPassword(account, password))).b(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // Removes the lastAccount and lastPhone keys, with sp_check_code_name passed as
                // the prefs name.
                PrefsUtils.removePref(getViewContext(), "lastAccount", "sp_check_code_name");
                PrefsUtils.removePref(getViewContext(), "lastPhone", "sp_check_code_name");
                userInfo = data; // 临时缓存，等用户同意隐私政策后再保存
                CrashHelper.setUserId(userInfo.getUserId());

                LoginContract.LoginView view = (LoginContract.LoginView) viewRef.get();
                if (view != null) {
                    // The account name is saved right away, while the token waits for
                    // saveTermsAgreement.
                    UserAccount.saveAccount(getViewContext(), account);
                    // 显示隐私条款确认
                    if (viewRef.get() != null) {
                        showTermsDialog();
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Adds the subscription to compositeDisposable, which every request in this
                // presenter shares.
                compositeDisposable.b(d);
            }

            @Override
            public void onError(int code, String message) {
                if (viewRef.get() != null) {
                    // Code 810 is reported as isAlreadyLogin true; every other unhandled code is
                    // reported as false.
                    if (!handleRequestCode(code)) {
                        ((LoginContract.LoginView)viewRef.get()).onLoginFailed(code == 810, code, message);
                    }
                }
            }
        });
    }


    /**
     * 显示隐私条款dialog
     */
    public void showTermsDialog() {
        TermsPrivacyManager manager = TermsPrivacyManager.getInstance();
        // Disagree sends the view to onAccountNotRegistered and saves nothing. Dismiss, success
        // and error all call saveTermsAgreement, so closing the dialog also completes the login.
        // onAgree does nothing by itself.
        manager.showTermsDialogIfNeeded(getViewContext(), new TermsPrivacyDialogFragment.TermsPrivacyCallback() {
            @Override
            public void onAgree() {
            }

            @Override
            public void onDisagree() {
                // 用户点击不同意
                ((LoginContract.LoginView) viewRef.get()).onAccountNotRegistered();
            }

            @Override
            public void onDismiss() {
                saveTermsAgreement();
            }

            @Override
            public void onSuccess() {
                saveTermsAgreement();
            }

            @Override
            public void onError() {
                saveTermsAgreement();
            }
        });
    }

    /**
     * Persists only while a view is attached. It saves the token and user id if userInfo is set,
     * then the user info (possibly null), then agree_terms_privacy as true in share_data, and
     * finally calls onLoginSuccess. If the view is gone, nothing is saved.
     */
    private void saveTermsAgreement() {
        if (viewRef.get() != null) {
            if (userInfo != null) {
                UserAccount.saveToken(getViewContext(), userInfo.getToken(), userInfo.getUserId());
            }
            LocalUserInfoRepository.getInstance(getViewContext().getApplicationContext()).saveUserInfo(userInfo);
            PrefsUtils.putPref(getViewContext(), "agree_terms_privacy", true, "share_data");
            ((LoginContract.LoginView) viewRef.get()).onLoginSuccess();
        }

    }

    @SuppressLint("CheckResult")
    @Override
    public int checkAccountRegistered(String account, String regionCode) {
        // On rejected input the view gets the resource id through showError and the method returns
        // 0. Otherwise it returns the account type at once, while the request is still pending.
        int errorCode = checkAccountInput(account);
        if (errorCode != 0) {
            viewRef.get().showError(errorCode, null);
            return 0;
        }
        int type = AccountRegionHelper.getAccountType(account);
        UserAccount.checkAccountRegistered(account).b(new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                JSONObject json2 = JSON.parseObject(json);
                LoginContract.AccountView view = (LoginContract.AccountView) viewRef.get();
                if (view != null) {
                    // An isreg value of 1 is treated as already registered and shows
                    // account_already_registered. Any other value continues to sendSmsCode. A
                    // reply without isreg shows "no data" with code 0.
                    if (json2.containsKey("isreg")) {
                        Integer isreg = json2.getInteger("isreg");
                        boolean checked = isreg == 1;
                        if (!checked) {
                            sendSmsCode(account, type, regionCode);
                        } else {
                            view.showError(R.string.account_already_registered, null);
                        }
                    } else {
                        view.showError(0, "no data");
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.b(d);
            }

            @Override
            public void onError(int code, String message) {
                LoginContract.AccountView view = (LoginContract.AccountView) viewRef.get();
                // Errors not claimed by handleRequestCode are shown with code 0 and the server
                // message.
                if (view != null && !handleRequestCode(code)) {
                    view.showError(0, message);
                }
            }
        });
        return type;
    }

    @SuppressLint("CheckResult")
    @Override
    public int checkPhoneRegistered(String account) {
        // Same registration check as checkAccountRegistered, but the callbacks go to LoginView.
        // The outcome maps to onAccountRegistered or onAccountNotRegistered, and both a missing
        // isreg and any error go to onRequestFailed.
        int errorCode = checkAccountInput(account);
        if (errorCode != 0) {
            viewRef.get().showError(errorCode, null);
            return 0;
        }
        int type = AccountRegionHelper.getAccountType(account);
        UserAccount.checkAccountRegistered(account).b(new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (viewRef.get() == null) {
                    return;
                }
                JSONObject json2 = JSON.parseObject(json);
                LoginContract.LoginView view = (LoginContract.LoginView) viewRef.get();
                if (view != null) {
                    if (json2.containsKey("isreg")) {
                        Integer isreg = json2.getInteger("isreg");
                        boolean checked = isreg == 1;
                        if (checked) {
                            view.onAccountRegistered(account);
                        } else {
                            view.onAccountNotRegistered();
                        }
                    } else {
                        // -1 marks a reply that has no isreg field.
                        viewRef.get().onRequestFailed(-1, "no isreg info");
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.b(d);
            }

            @Override
            public void onError(int code, String message) {
                if (viewRef.get() == null) {
                    return;
                }
                // Errors skip handleRequestCode here, so HANDLED_ERROR_CODE and 9998 also reach
                // onRequestFailed.
                viewRef.get().onRequestFailed(code, message);
            }
        });
        return type;
    }

    @SuppressLint("CheckResult")
    @Override
    public int verifyCode(String account, String regionCode, String code) {
        int errorCode = checkAccountInput(account);
        String message;
        if (errorCode != 0) {
            // Rejected input is resolved to its string and shown through showMessage rather than
            // showError.
            message = getViewContext().getString(errorCode);
            ((LoginContract.LoginView) viewRef.get()).showMessage(message);
            return 0;
        }
        int type = AccountRegionHelper.getAccountType(account);
        // A Predicate that calls canProceed() is attached to the request before the result
        // callback.
        UserAccount.verifyAuthCode(account, code).a(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                return canProceed();
            }
        }).b(new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (viewRef.get() != null) {
                    ((LoginContract.LoginView)viewRef.get()).onVerifyCodeSuccess(account, code);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.b(d);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (viewRef.get() != null) {
                    if (!handleRequestCode(errorCode)) {
                        // Code 816 replaces the server message with the local
                        // verification_code_incorrect string; other codes show the server message
                        // unchanged.
                        if (errorCode == 816) {
                            message = viewRef.get().getContext().getResources().getString(R.string.verification_code_incorrect);
                        }
                        ((LoginContract.LoginView)viewRef.get()).showMessage(message);
                    }
                }
            }
        });
        return type;
    }

    @SuppressLint("CheckResult")
    public void sendSmsCode(String account, int type, String code) {

        // Subscribes directly with success and error lambdas and stores the returned Disposable in
        // compositeDisposable. On success the AccountView receives onCodeSent with the account.
        compositeDisposable.b(UserAccount.requestAuthCode(account).subscribe(response -> {
            LoginContract.AccountView view = (LoginContract.AccountView) viewRef.get();
            if (view != null) {
                view.onCodeSent(account);
            }
        }, throwable -> {
            LoginContract.AccountView view = (LoginContract.AccountView) viewRef.get();
            // ApiException2 errors go through handleRequestCode first; any other throwable is reported as a failure.
            if (throwable instanceof ApiException2) {
                if (view != null) {
                    if (!handleRequestCode(((ApiException2)throwable).getCode())) {
                        view.onCodeFailed(throwable.getMessage());
                    }
                }
            } else if (view != null) {
                view.onCodeFailed(throwable.getMessage());
            }
        }));
    }

}
