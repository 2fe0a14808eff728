/*
 * Error handler for an Rx stream that hands ApiException2 failures to a ResultCallback as code and
 * message; any other throwable is dropped without calling the callback.
 */
package com.evririo.aqara.device.settingpage.view;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.functions.Consumer;

public final class ErrorCallbackAction<T> implements Consumer<Throwable> {
    public final ResultCallback callback;

    public ErrorCallbackAction(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable it) {
        if (it instanceof ApiException2) {
            callback.onFailed(((ApiException2) it).getCode(), it.getMessage());
        }
    }
}
