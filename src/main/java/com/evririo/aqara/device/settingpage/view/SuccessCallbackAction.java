/*
 * Success handler for an Rx stream of strings that passes each emitted value unchanged to the
 * callback's onSuccess.
 */
package com.evririo.aqara.device.settingpage.view;

import app.device.util2.ResultCallback;

import io.reactivex.functions.Consumer;

public final class SuccessCallbackAction<T> implements Consumer<String> {
    public final ResultCallback callback;

    public SuccessCallbackAction(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(String it) {
        callback.onSuccess(it);
    }
}
