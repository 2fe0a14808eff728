package app.shared.core.net.observer;

import app.net.error.ApiException2;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * A SingleObserver that hands the value to onResult and every error to onFailure: an
 * ApiException2 with its server code and message, any other error with code -1 and the
 * throwable's message.
 */
public abstract class BaseSingleObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onSuccess(T t) {
        onResult(t);
    }

    @Override
    public final void onError(Throwable e) {
        if (e instanceof ApiException2) {
            ApiException2 error = (ApiException2) e;
            onFailure(error.getCode(), error.getMessage());
        } else {
            onFailure(-1, String.valueOf(e.getMessage()));
        }
    }

    public abstract void onResult(T t);

    public abstract void onFailure(int code, String errorMessage);
}
