/*
 * Runs the phone-number side of registration in the same shape as the email flow: a format check,
 * a registered-or-not query, an auth code request and check, then a bind that may first set a new
 * password. Each response is delivered to a PhoneRegisterView looked up through viewRef at that
 * moment, and subscriptions are collected in disposables. The bind request also carries the region
 * from RegionHelper, and on success the number is written to UserManager's user info and to the
 * IAccount service. checkPhoneCode moves on to sendPhoneCode only when the response has isreg and
 * it is not 1.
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
import app.locale.RegionHelper;
import app.net.callback.ResultCallback;
import app.net.error.ApiObserver;

import io.reactivex.disposables.Disposable;

public class PhoneRegisterPresenter extends BasePresenter<RegisterContract.PhoneRegisterView> implements RegisterContract.PhoneRegisterPresenterContract<RegisterContract.PhoneRegisterView> {

    /**
     * Binds the phone number to the current account.
     * <br/>If success, stores the phone number and emits it to {@link RegisterContract.PhoneRegisterView#onRegisterSuccess(String)}.
     * <br/>If fail, emits the error message to {@link RegisterContract.PhoneRegisterView#onBindError(String)}
     */
    private void bindPhone(final String phone, final String password){

        // bindPhoneOrEmail gets the phone number, the password and the region of the current
        // context; the auth code is not part of this request.
        disposables.b((Disposable) UserApi.bindPhoneOrEmail(phone, password, RegionHelper.getRegion(getContext())).a((d) new ApiObserver<String>(){
            @Override
            public void onNext(String response) {
                RegisterContract.PhoneRegisterView view = viewRef.get();
                // The phone number is saved whether or not a view is still attached when the
                // response arrives.
                UserManager.getInstance().getUserInfo().setPhoneNum(phone);
                ((IAccount)ARouter.getInstance().build("/account/IAccount").navigation()).setPhoneNum(phone);
                if (view != null) {
                    view.onRegisterSuccess(phone);
                }
            }

            @Override
            public void onApiFailure(final int responseCode, final String errorMessage) {
                RegisterContract.PhoneRegisterView view = viewRef.get();
                if (view != null) {
                    // A 428 response produces two onBindError calls: the code as text, followed by
                    // the server message.
                    if (responseCode == 428){
                        view.onBindError(responseCode+"");
                    }
                    view.onBindError(errorMessage);
                }
            }
        }));
    }


    /**
     * 手机号注册
     * @param password
     */
    @SuppressLint("CheckResult")
    @Override
    public void bindPhone(final String phone, final String authCode, final String password,boolean checkAgreement, boolean verifyPassword)  {
                // A failure in setNewPassword skips bindPhone and is reported to the view as a
                // bind error.
                if (verifyPassword){
                    UserAccount.setNewPassword(phone,authCode, password).b(new ResultCallback<String>() {
                        @Override public void onSuccess(String response) {
                            // Resolves by argument count to the private two-argument bindPhone, so
                            // the bind starts only after setNewPassword reports success.
                            bindPhone(phone, password);
                        }

                        @Override public void onFailed(int errorCode, String errorMessage) {
                            RegisterContract.PhoneRegisterView view = viewRef.get();
                            if (view != null) {
                                view.onBindError(errorMessage);
                            }
                        }

                        @Override public void onSubscribe(Disposable d) {
                            disposables.b(d);
                        }
                    });
                }else{
                    bindPhone(phone, password);
                }

    }

    /**
     * Asks for an auth code for the phone number. On failure, NETWORK_FAIL calls onNetworkError,
     * 9998 calls onUnknownError, and other codes reach both onError and onCodeError with the same
     * message.
     */
    @SuppressLint("CheckResult")
    public void sendPhoneCode(final String phone,String smsType) {
        UserAccount.requestAuthCode(phone).b(new ResultCallback<String>() {
            @Override public void onSuccess(String response) {
                RegisterContract.PhoneRegisterView view = viewRef.get();
                if (view != null) {
                    view.onCodeSent(phone);
                }
            }
            @Override public void onFailed(int errorCode, String errorMessage) {
                RegisterContract.PhoneRegisterView view = viewRef.get();
                if (view != null) {
                    if (errorCode == ErrorMessages.NETWORK_FAIL){
                        viewRef.get().onNetworkError();
                    }else if(errorCode == 9998){
                        viewRef.get().onUnknownError();
                    }else {
                        view.onError(errorCode, errorMessage);
                        view.onCodeError(errorMessage);
                    }
                }
            }

            @Override public void onSubscribe(Disposable d) {
                disposables.b(d);
            }
        });
    }

    /**
     * 获取手机验证码
     * @param phone
     * @param authCode
     */
    @SuppressLint("CheckResult")
    @Override
    public int checkPhoneCode(final String phone, final String authCode,boolean checkAgreement) {
        // Type 0 means the number matches no known account format; the view gets the invalid-input
        // hint id and a null code message, and no request is sent.
        int accountType = AccountRegionHelper.getAccountType(phone);
        if (accountType == 0 ){
            viewRef.get().onError(AccountRegionHelper.getInvalidInputHint(getContext()),null);
            viewRef.get().onCodeError(null);
        }else{

            UserAccount.checkAccountRegistered(phone).b(new ResultCallback<String>() {

                @Override public void onSuccess(String response) {
                    if (viewRef.get() == null){
                        return;
                    }
                    Log.i("log", response);
                    // The response is parsed as a JSON object whose isreg field picks the branch.
                    JSONObject jsonObject = JSON.parseObject(response);

                    if (jsonObject.containsKey("isreg")) {
                        // Example: {"isreg":1} reports account_already_registered and clears the
                        // code message, while {"isreg":0} goes on to request a code.
                        if (jsonObject.getInteger("isreg") == 1 ){
                            viewRef.get().onError(R.string.account_already_registered,null);
                            viewRef.get().onCodeError(null);
                        }
                        else{
                            //ok，手机号未注册
                            //走获取验证码流程
                            sendPhoneCode(phone, authCode);
                        }
                    }else{
                        // Without isreg, the view gets code 0 and "no data".
                        viewRef.get().onError(0,"no data");
                        viewRef.get().onCodeError(null);
                    }
                }

                @Override public void onFailed(int errorCode, String errorMessage) {
                    if (viewRef.get() == null){
                        return;
                    }else{
                        // Network or server failures of the registration check are reported with
                        // code 0 and the raw message.
                        viewRef.get().onError(0, errorMessage);
                        viewRef.get().onCodeError(null);
                    }
                }

                @Override public void onSubscribe(Disposable d) {
                    disposables.b(d);
                }
            });
        }
        // Returned synchronously; the registration check and the code request finish later through
        // the callbacks.
        return accountType;
    }

    @Override
    public int checkPhoneFlag(String phone, String countyCode,int flag) {
        int accountType = AccountRegionHelper.getAccountType(phone);
        // The check passes when the account type and flag share a bit. Example: type 1 checked
        // with flag 16 gives 1 & 16 = 0, so the invalid-email string id comes back; checked with
        // flag 17 it gives 1, so 0 is returned.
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
     * 检查手机号验证码是否正确
     * @param phone
     * @param countryCode
     * @param authCode
     */
    @SuppressLint("CheckResult")
    @Override
    public int checkPhoneInput(final String phone, final String countryCode, final String authCode) {
        int accountType = AccountRegionHelper.getAccountType(phone);
        // For type 0 only onError is called here; onCodeError is not.
        if (accountType == 0 ){
            viewRef.get().onError(AccountRegionHelper.getInvalidInputHint(getContext()),null);
        }else{

            UserAccount.verifyAuthCode(phone, authCode).b(new ResultCallback<String>() {
                @Override public void onSuccess(String response) {
                    if (viewRef.get() != null) {
                        // A verified code is passed back, together with the phone number, through
                        // onPasswordErrorWithTip.
                        viewRef.get().onPasswordErrorWithTip(phone, authCode);
                    }
                }

                @Override public void onFailed(int errorCode, String errorMessage) {
                    if (viewRef.get() == null) {
                        return;
                    }
                    // Failure order: network first, then 9998, then any other code, shown through
                    // onPasswordError.
                    if (errorCode == ErrorMessages.NETWORK_FAIL){
                        viewRef.get().onNetworkError();
                    }else if(errorCode == 9998){
                        viewRef.get().onUnknownError();
                    }else {
                        if (errorMessage == null){
                            // A null message makes errorCode serve as a string resource id; it
                            // must exist, or getString throws Resources.NotFoundException.
                            errorMessage =  getContext().getString(errorCode);
                        }
                        viewRef.get().onPasswordError(errorMessage);
                    }

                }

                @Override public void onSubscribe(Disposable d) {
                    disposables.b(d);
                }
            });
        }

        // Returns the account type even while the verification is still in flight.
        return accountType;
    }

}
