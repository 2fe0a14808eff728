/*
 * Reacts to the single-value reply of a resource write: a successful reply posts mode 2 through
 * ModeEvent, while failures and the subscription callback do nothing.
 */
package com.evririo.aqara.device.devicewidgets.acworkmodel;

import app.rallator.ircode.event.ModeEvent;
import app.client.core.rx.observer.ApiSingleObserver;

import org.jetbrains.annotations.NotNull;

import io.reactivex.disposables.Disposable;

public final class SetEleInfoObserver extends ApiSingleObserver<String> {
    @Override
    public void onSuccess(@NotNull String s) {
        ModeEvent.postMode(2);
    }

    @Override
    public void onFailed(int errorCode, @NotNull String errorMessage) {
    }

    @Override
    public void onSubscribe(@NotNull Disposable d) {
    }
}
