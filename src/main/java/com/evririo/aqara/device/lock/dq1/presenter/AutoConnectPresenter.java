package com.evririo.aqara.device.lock.dq1.presenter;

import com.evririo.aqara.application.base.DevicePresenter;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.lock.dq1.contract.AutoConnectContract;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Waits for the DQ1 lock that was just added to report itself on the Wi-Fi: the lock's
 * "wifi_network_state" property changing to 1 (the value the lock's Wi-Fi setup writes once the
 * lock is bound). Without that report within the timeout the connection counts as failed.
 */
public class AutoConnectPresenter extends DevicePresenter implements AutoConnectContract.Presenter {

    public static final String PROP_WIFI_NETWORK_STATE = "wifi_network_state";

    /**
     * Seconds to wait for the lock's report, as long as the lock's Wi-Fi setup waits.
     */
    public static final long TIME_OUT = 120L;

    private Disposable timeOutDisposable;

    @Override
    public void startAutoConnect() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        disposeTimeOut();
        timeOutDisposable = Observable.timer(TIME_OUT, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onConnectResult(false));
        compositeDisposable.add(timeOutDisposable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChange(DevicePropChangeEvent event) {
        if (PROP_WIFI_NETWORK_STATE.equals(event.getAttr()) && "1".equals(event.getValue())) {
            onConnectResult(true);
        }
    }

    private void onConnectResult(boolean isSuc) {
        disposeTimeOut();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (getView() instanceof AutoConnectContract.View) {
            ((AutoConnectContract.View) getView()).onDoorWifiConnectResult(isSuc);
        }
    }

    private void disposeTimeOut() {
        if (timeOutDisposable != null) {
            compositeDisposable.remove(timeOutDisposable);
            timeOutDisposable = null;
        }
    }

    @Override
    public void onDetach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();
    }
}
