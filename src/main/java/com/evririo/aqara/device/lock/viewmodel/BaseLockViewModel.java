package com.evririo.aqara.device.lock.viewmodel;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.drabevan.external.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import app.ble2.ObserverListener;
import app.ble2.ObserverManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the lock pages' view models. The page calls onCreate when it is created and onDestroy
 * when it goes away; lock view models that hold listeners override them.
 */
public class BaseLockViewModel extends BaseViewModel implements ObserverListener {

    /**
     * The view model's subscriptions; the page disposes them when it is destroyed.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * A lock view model hears the lock's frames (observerUpData) while it lives: the add-user,
     * password and log view models read the lock's replies without registering themselves.
     */
    public BaseLockViewModel() {
        registerBleListener();
    }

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

    /**
     * A frame the lock sent; lock view models that read the lock's replies override it.
     */
    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
    }

    /**
     * Starts receiving the lock's frames in observerUpData.
     */
    public void registerBleListener() {
        if (!ObserverManager.getInstance().observerList.contains(this)) {
            ObserverManager.getInstance().add(this);
        }
    }

    /**
     * Stops receiving the lock's frames.
     */
    public void unregisterBleListener() {
        ObserverManager.getInstance().remove(this);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        unregisterBleListener();
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
