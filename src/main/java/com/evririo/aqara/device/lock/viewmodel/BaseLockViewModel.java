package com.evririo.aqara.device.lock.viewmodel;

import com.drabevan.external.base.viewmodel.BaseViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the lock pages' view models. The page calls onCreate when it is created and onDestroy
 * when it goes away; lock view models that hold listeners override them.
 */
public class BaseLockViewModel extends BaseViewModel {

    /**
     * The view model's subscriptions; the page disposes them when it is destroyed.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * The page has set up its Bluetooth listeners; a lock view model that shows lock state reloads
     * it here.
     */
    public void refresh() {
    }

    /**
     * The page is gone: the subscriptions still running are dropped.
     */
    public void release() {
        compositeDisposable.clear();
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
