package com.evririo.aqara.application.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Subscriptions kept beyond one page's life; clear() disposes all of them.
 */
public final class DisposableUtils {
    private static final CompositeDisposable disposables = new CompositeDisposable();

    private DisposableUtils() {
    }

    public static void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public static void clear() {
        disposables.clear();
    }
}
