package app.client.core.rx.observer;

import app.net.error.ApiException2;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * A SingleObserver that hands every error to onFailed: an ApiException2 with its server code and
 * message, any other error with code -1 and the throwable's message.
 */
public abstract class ApiSingleObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onSuccess(T t);

    @Override
    public final void onError(Throwable e) {
        if (e instanceof ApiException2) {
            ApiException2 error = (ApiException2) e;
            onFailed(error.getCode(), error.getMessage());
        } else {
            onFailed(-1, e.getMessage());
        }
    }

    public abstract void onFailed(int code, String message);
}
