/*
 * Runs the email side of registration. It checks the email's format, asks the server whether the
 * address is already registered, requests and verifies an auth code, and finally binds the email
 * to the account, optionally after setting a new password. Results reach an EmailRegisterView read
 * from viewRef when each response arrives, and async subscriptions go to disposables.
 * checkEmailCode reaches sendEmailCode only when the server reports the address unregistered, and
 * a successful bind stores the email both in UserManager's user info and in the IAccount service.
 */
package app.login.presenter;

import a0.g.d;

import android.annotation.SuppressLint;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.common.service.account.IAccount;
import com.evririo.aqara.R;

import app.account.UserAccount;
import app.account.UserManager;
import app.api.requests.UserApi;
import app.base.BasePresenter;
import app.base.ErrorMessages;
import app.ifttt.cache.AccountRegionHelper;
import app.net.callback.ResultCallback;
import app.net.error.ApiObserver;

import io.reactivex.disposables.Disposable;

public class EmailRegisterPresenter extends BasePresenter<RegisterContract.EmailRegisterView> implements RegisterContract.EmailRegisterPresenterContract<RegisterContract.EmailRegisterView>   {


    /**
     * Binds the email to the current account.
     * <br/>If success, stores the email and emits it to {@link RegisterContract.EmailRegisterView#onEmailRegisterSuccess(String)}.
     * <br/>If fail, emits the error message to {@link RegisterContract.EmailRegisterView#onEmailError(String)}
     */
    private void bindEmail(final String email, final String password){

        // The bind request carries only the email and the password; no auth code is sent here.
        disposables.b((Disposable) UserApi.bindAccount(email, password).a((d) new ApiObserver<String>(){
            @Override
            public void onNext(String response) {
                RegisterContract.EmailRegisterView view = viewRef.get();
                // The email is stored locally and in the account service whether or not a view is
                // attached; only the success callback needs a view.
                UserManager.getInstance().getUserInfo().setEmail(email);
                ((IAccount)ARouter.getInstance().build("/account/IAccount").navigation()).setEmail(email);
                if (view != null) {
                    view.onEmailRegisterSuccess(email);
                }
            }

            @Override
            public void onApiFailure(final int responseCode, final String errorMessage) {
                RegisterContract.EmailRegisterView view = viewRef.get();
                if (view != null) {
                    // For code 428 the view receives two onEmailError calls: first the code itself
                    // as text, then the server message.
                    if (responseCode == 428){
                        view.onEmailError(responseCode+"");
                    }
                    view.onEmailError(errorMessage);
                }
            }
        }));
    }


    /**
     * Requests an auth code for the email and maps failures to view callbacks:
     * ErrorMessages.NETWORK_FAIL goes to onNetworkError, 9998 goes to onUnknownError, and any
     * other code goes to onEmailFail plus onEmailCodeHint with the same message.
     */
    @SuppressLint("CheckResult")
    public void sendEmailCode(final String email,String smsType) {
        UserAccount.requestAuthCode(email).b(new ResultCallback<String>() {
            @Override public void onSuccess(String response) {
                RegisterContract.EmailRegisterView view = viewRef.get();
                if (view != null) {
                    view.onEmailCodeSent(email);
                }
            }
            @Override public void onFailed(int errorCode, String errorMessage) {
                RegisterContract.EmailRegisterView view = viewRef.get();
                if (view != null) {
                    if (errorCode == ErrorMessages.NETWORK_FAIL){
                        viewRef.get().onNetworkError();
                    }else if(errorCode == 9998){
                        viewRef.get().onUnknownError();
                    }else {
                        view.onEmailFail(errorCode, errorMessage);
                        view.onEmailCodeHint(errorMessage);
                    }
                }
            }

            @Override public void onSubscribe(Disposable d) {
                disposables.b(d);
            }
        });
    }

    /**
     * 邮箱注册
     * @param password
     */
    @SuppressLint("CheckResult")
    @Override
    public void bindEmail(final String email, final String authCode, final String password,boolean checkAgreement, boolean verifyPassword)  {
        // With verifyPassword set, the new password must be saved before the bind runs; a failure
        // in that step is reported to the view and no bind happens.
        if (verifyPassword){
            UserAccount.setNewPassword(email,authCode,password).b(new ResultCallback<String>() {

                @Override public void onSuccess(String response) {
                    // Java resolves this call by argument count, so it reaches the private
                    // two-argument bindEmail rather than this public method.
                    bindEmail(email, password);
                }

                @Override public void onFailed(int response, String errorMessage) {
                    RegisterContract.EmailRegisterView view = viewRef.get();
                    if (view != null) {
                        view.onEmailError(errorMessage);
                    }
                }

                @Override public void onSubscribe(Disposable d) {
                    disposables.b(d);
                }
            });
        }else{
            bindEmail(email, password);
        }
    }

    /**
     * 获取邮箱验证码
     * @param email
     * @param authCode
     */
    @SuppressLint("CheckResult")
    @Override
    public int checkEmailCode(final String email, final String authCode,boolean checkAgreement) {
        // An account type of 0 marks the input as unrecognised; the view gets the hint from
        // AccountRegionHelper.getInvalidInputHint, and the code hint is cleared with null.
        int accountType = AccountRegionHelper.getAccountType(email);
        if (accountType == 0 ){
            // viewRef.get() is not null-checked on this path, unlike the callbacks
            // below.
            viewRef.get().onEmailFail(AccountRegionHelper.getInvalidInputHint(getContext()),null);
            viewRef.get().onEmailCodeHint(null);
        }else{

            UserAccount.checkAccountRegistered(email).b(new ResultCallback<String>() {

                @Override public void onSuccess(String response) {
                    if (viewRef.get() == null){
                        return;
                    }
                    Log.i("log", response);
                    // The response must be a JSON object; its isreg field decides the next step.
                    JSONObject jsonObject = JSON.parseObject(response);

                    if (jsonObject.containsKey("isreg")) {
                        // isreg 1 means the address is taken, and any other value continues to
                        // sendEmailCode. Example: {"isreg":0} requests a code, while {"isreg":1}
                        // shows account_already_registered.
                        if (jsonObject.getInteger("isreg") == 1 ){
                            viewRef.get().onEmailFail(R.string.account_already_registered,null);
                            viewRef.get().onEmailCodeHint(null);
                        }
                        else{
                            //ok，邮箱未注册
                            //走获取验证码流程
                            sendEmailCode(email, authCode);
                        }
                    }else{
                        // A response without isreg is reported with error code 0 and the text "no
                        // data".
                        viewRef.get().onEmailFail(0,"no data");
                        viewRef.get().onEmailCodeHint(null);
                    }
                }

                @Override public void onFailed(int errorCode, String errorMessage) {
                if (viewRef.get() == null){
                   return;
                }else{
                    // Request failures reuse error code 0 and pass the server message through.
                    viewRef.get().onEmailFail(0, errorMessage);
                    viewRef.get().onEmailCodeHint(null);
                }
                }

                @Override public void onSubscribe(Disposable d) {
                    disposables.b(d);
                }
            });
        }
        // The account type is returned at once, before any server response, so callers can act on
        // a 0 without waiting for callbacks.
        return accountType;
    }

    @Override
    public int checkEmailFlag(String email, String countyCode,int flag) {
        int accountType = AccountRegionHelper.getAccountType(email);
        // Bitmask test: the input passes, and 0 is returned, when its account type shares any bit
        // with flag. Example: type 16 with flag 17 gives 16 & 17 = 16, so 0 is returned; type 16
        // with flag 1 gives 0, so the invalid-phone string id is returned. Flag 17 and any
        // unlisted flag fall back to AccountRegionHelper.getInvalidInputHint.
        if ((accountType & flag) == 0 ){
            if(flag==17){
                return AccountRegionHelper.getInvalidInputHint(getContext());
            }else if(flag == 16){
                return R.string.account_input_invaild_email;
            }else if(flag == 1){
                return R.string.account_input_invaild_phone;
            }else{
                return AccountRegionHelper.getInvalidInputHint(getContext());
            }
        }
        return 0;
    }

    /**
     * 检查邮箱验证码是否正确
     * @param email
     * @param countryCode
     * @param authCode
     */
    @SuppressLint("CheckResult")
    @Override
    public int checkEmailInput(final String email, final String countryCode, final String authCode) {
        int accountType = AccountRegionHelper.getAccountType(email);

        if (accountType == 0 ){
            viewRef.get().onEmailFail(AccountRegionHelper.getInvalidInputHint(getContext()),null);
        }else{

            // Verifies the auth code for the email; on success, the email and code are handed to
            // onEmailBindResult.
            UserAccount.verifyAuthCode(email, authCode).b(new ResultCallback<String>() {
                @Override public void onSuccess(String response) {
                    if (viewRef.get() != null) {
                        viewRef.get().onEmailBindResult(email, authCode);
                    }
                }

                @Override public void onFailed(int errorCode, String errorMessage) {
                    if (viewRef.get() == null) {
                        return;
                    }
                    // Failures split as in sendEmailCode: network failure, then 9998, then any
                    // other code, which is shown through onEmailCodeError.
                    if (errorCode == ErrorMessages.NETWORK_FAIL){
                        viewRef.get().onNetworkError();
                    }else if(errorCode == 9998){
                        viewRef.get().onUnknownError();
                    }else {
                        if (errorMessage == null){
                            // With no server message, errorCode is used as a string resource id,
                            // so it must name an existing resource or getString throws
                            // Resources.NotFoundException.
                            errorMessage =  getContext().getString(errorCode);
                        }
                        viewRef.get().onEmailCodeError(errorMessage);
                    }
                }

                @Override public void onSubscribe(Disposable d) {
                    disposables.b(d);
                }
            });
        }

        return accountType;
    }

}
