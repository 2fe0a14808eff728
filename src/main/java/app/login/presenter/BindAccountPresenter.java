/*
 * Binds a Facebook login to the signed-in account and unbinds third-party logins, reporting each
 * outcome to a BindAccountView taken from viewRef. Binding logs in again with the account's phone
 * number or email plus the Facebook token. Unbinding calls the user API and, unless the Facebook
 * link was the one removed, clears the cached phone number. Success and failure callbacks look up
 * the view when the result arrives and drop the result if the view is gone.
 */
package app.login.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.evririo.aqara.login.bean.UserInfo;

import app.account.UserAccount;
import app.account.UserManager;
import app.api.requests.UserApi;
import app.base.BasePresenter;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.net.callback.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import s.a.q0;

public class BindAccountPresenter extends BasePresenter<RegisterContract.BindAccountView> implements RegisterContract.BindAccountPresenterContract<RegisterContract.BindAccountView> {

    /**
     * Logs in with the current account and the given token.
     * <br/>If success, notifies {@link RegisterContract.BindAccountView#onBindSuccess()}.
     * <br/>If fail, emits error message to {@link RegisterContract.BindAccountView#onBindError(String)}
     */
    @SuppressLint("CheckResult")
    @Override
    public void bindFacebookAccount(final String token) {
        // The cached user info must be present, since its fields are read immediately.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // TextUtils.isEmpty counts both null and "" as empty, so a user with an email but no phone
        // number logs in by email; when both are set, the phone number wins.
        final String account = TextUtils.isEmpty(userInfo.getPhoneNum()) ? userInfo.getEmail() : userInfo.getPhoneNum();

        FastClickHelper.check(this.getContext()).b((Function) (Function<Boolean, q0>) (new Function<Boolean, q0>() {
            @Override
            public final q0 apply(Boolean it) {
                // The Facebook token is passed as the second argument of loginWithPassword, next
                // to the chosen account.
                return UserAccount.loginWithPassword(account,token);
            }
        })).b(new ResultCallback<UserInfo>(){
            @Override
            public void onSuccess(UserInfo response) {
                if (viewRef.get() != null){
                    viewRef.get().onBindSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (viewRef.get() != null){
                    viewRef.get().onBindError(errorMessage);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.b(d);

            }
        });
    }

    @Override
    public void unbindAccount( String loginName) {
        // A null or empty login name ends the call silently, with no view callback.
        if (TextUtils.isEmpty( loginName)){
            return;
        }

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // equals returns false when no Facebook id is stored, so the unbind is then treated as a
        // non-Facebook one.
        final boolean unbindFacebook = loginName.equals(userInfo.getFacebookId());
        UserApi.unbindThirdPartAccount(userInfo.getUserId(), loginName, unbindFacebook, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain( String response) {

                // The phone number is cleared after a successful unbind, unless the Facebook
                // account was the one removed.
                if (!unbindFacebook) {
                    UserManager.getInstance().getUserInfo().setPhoneNum("");//解绑后，电话号码为空
                }
                RegisterContract.BindAccountView view = (RegisterContract.BindAccountView)viewRef.get();
                if(view != null) {
                    view.onUnbindSuccess( response);
                }

            }

            @Override
            public void onFailedMain(int errorCode,  String errorMessage) {
                RegisterContract.BindAccountView view = (RegisterContract.BindAccountView)viewRef.get();
                if(view != null) {
                    view.onUnbindError( errorMessage);
                }

            }
        });
    }

}
