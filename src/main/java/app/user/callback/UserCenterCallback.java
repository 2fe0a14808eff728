/*
 * Bridges an ApiSingleObserver result into a SingleEmitter. The subscription is added to the
 * activity's disposables, a value is passed straight through, and a failure is re-raised as an
 * ApiException2 with the same code and message.
 */
package app.user.callback;

import com.evririo.aqara.user.minepage.usercenter.view.UserCenterActivity;

import app.net.error.ApiException2;
import app.client.core.rx.observer.ApiSingleObserver;

import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;

public class UserCenterCallback extends ApiSingleObserver<String> {
    public final UserCenterActivity activity;
    public final SingleEmitter callback;

    public UserCenterCallback(UserCenterActivity activity, SingleEmitter callback) {
        this.activity = activity;
        this.callback = callback;
    }


    @Override
    public void onSubscribe(Disposable d) {
        UserCenterActivity.getDisposables(activity).add(d);
    }

    @Override
    public void onSuccess(String value) {
        callback.onSuccess(value);
    }

    @Override
    public void onFailed(int errCode, String err) {
        callback.onError(new ApiException2(errCode, err));
    }
}
