/*
 * Adapts ResultCallback so that results arriving on any thread are posted again to the main
 * thread's handler, where subclasses receive them through onSuccessMain and onFailedMain. Each
 * call returns at once, and the Main method runs later in the order posted.
 */
package app.device.util2;

import app.account.MainHandler;

/**
 * @Description 一些callback
 */
public abstract class MainThreadCallback<T> implements ResultCallback<T> {
    private void postToMain(Runnable runnable) {
        MainHandler.getInstance().getHandler().post(runnable);
    }

    @Override
    public void onFailed(final int error, final String message) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                onFailedMain(error, message);
            }
        });
    }

    @Override
    public void onSuccess(final T data) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                onSuccessMain(data);
            }
        });
    }

    public abstract void onFailedMain(final int error, final String message);

    public abstract void onSuccessMain(final T data);
}
