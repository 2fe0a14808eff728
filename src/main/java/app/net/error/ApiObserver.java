package app.net.error;

import io.reactivex.observers.DisposableObserver;

/**
 * Turns every error into onApiFailure; onError is final so subclasses handle failures only there.
 */
abstract public class ApiObserver<T> extends DisposableObserver<T> {

    /**
     * Provides the Observer with a new item to observe.
     *
     * @param t the item emitted by the Observable
     */
    @Override
    public abstract void onNext(T t);

    /**
     * Notifies the Observer that the Observable has experienced an error condition.
     *
     * @param e the exception encountered by the Observable
     */
    @Override
    final public void onError(Throwable e) {
        if (e instanceof ApiException2) {
            ApiException2 apiException = (ApiException2) e;
            onApiFailure(apiException.getCode(), apiException.getMessage());
        } else {
            // Errors that are not ApiException2 get code -1 and the throwable's message, which may
            // be null.
            onApiFailure(-1, e.getMessage());
        }
    }

    /**
     * Notifies the Observer that the Observable has finished sending push-based notifications.
     * <p>
     * The Observable will not call this method if it calls onError
     */
    @Override
    public void onComplete() {

    }

    public abstract void onApiFailure(int code, String errorMessage);
}
