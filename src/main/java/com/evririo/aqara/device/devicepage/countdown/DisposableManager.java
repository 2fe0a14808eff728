package com.evririo.aqara.device.devicepage.countdown;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The count-down pages' requests and polling: kept beyond one page's view so the list's polling
 * can be stopped when the page is hidden (remove disposes it).
 */
public final class DisposableManager {
    private static final CompositeDisposable disposables = new CompositeDisposable();

    private DisposableManager() {
    }

    public static void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public static void remove(Disposable disposable) {
        disposables.remove(disposable);
    }
}
