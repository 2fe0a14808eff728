/*
 * Presenter that sends an account and password through UserAccount.resetPassword and reports the
 * outcome to its attached view as a RegisterContract.PasswordView. Success passes on the returned
 * value; failure passes on the error message.
 */
package app.login.presenter;

import android.annotation.SuppressLint;

import app.account.UserAccount;
import app.core.base.BasePresenter;
import app.core.base.BaseView;
import app.client.core.rx.observer.ApiSingleObserver;

import io.reactivex.disposables.Disposable;

public class ProfilePresenter extends BasePresenter<BaseView> implements RegisterContract.RegisterViewContract {
    @Override
    @SuppressLint("CheckResult")
    public void onLoginResult(String account, String passwd) {
        UserAccount.resetPassword(account,passwd)
                .b(new ApiSingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscriptionHolder.b(d);
                    }

                    @Override
                    public void onSuccess(String value) {
                        // viewRef.get() can return null, and the result is then dropped. The cast
                        // requires the attached view to implement RegisterContract.PasswordView.
                        if (viewRef.get() != null) {
                            ((RegisterContract.PasswordView)viewRef.get()).onPasswordSet(value);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String err) {
                        if (viewRef.get() != null) {
                            ((RegisterContract.PasswordView)viewRef.get()).onPasswordFailed(err);
                        }
                    }
                });
    }
}
