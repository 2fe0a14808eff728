/*
 * Tracks the result of a Zigbee reconnect attempt for a lock and publishes it as a Boolean through
 * statusLiveData. zigbeeReconnect starts a one-shot 30-second timeout and then stops the
 * heartbeat. The timeout posts false when it fires. observerUpData reads incoming BLE responses. A
 * failed sysCmd81 response, or a sysCmd80 report with a payload, cancels the pending timeout
 * through the shared disposable field and posts a result.
 */
package com.evririo.aqara.device.lock.ble;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.event.ZigBeeConnectEvent;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel;

import java.util.concurrent.TimeUnit;

import app.ble2.BleReportManager;
import app.lock.cmd.SystemCmds;
import app.device.lock.push.LockRegLoginHelper;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class NetErrorViewModel extends BaseLockViewModel {
    /**
     * Delay in seconds before a reconnect attempt with no answer is reported as failed.
     */
    public final long mTimeOut = 30;
    /**
     * Holds the pending timeout. The response handler disposes it so that a late timer tick cannot
     * post false after a real result.
     */
    public Disposable disposable;

    @NotNull
    public final MutableLiveData<Boolean> statusLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<Boolean> getStatusLiveData() {
        return statusLiveData;
    }

    private final void timeOut() {
        // An interval whose initial delay is mTimeOut, limited by take(1), emits exactly one tick
        // 30 seconds after this call. That tick is delivered on the main thread.
        disposable = Observable.interval(mTimeOut, 1, TimeUnit.SECONDS)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public final void accept(Long it) {
                        statusLiveData.postValue(false);
                        if (disposable != null)
                            disposable.dispose();
                    }
                });
        // The handle is also added to the base class's composite disposable, as well as being kept
        // in the field.
        getCompositeDisposable().add(disposable);
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {

        try {
            // A sysCmd81 response with a nonzero status counts as failure. It cancels the timeout
            // and posts false.
            if (Intrinsics.areEqual(CmdEntity.Companion.fromResponse(dataEntity), SystemCmds.INSTANCE.getSysCmd81())
                    && dataEntity.getStatus() != 0) {
                if (disposable != null) {
                    disposable.dispose();
                }
                statusLiveData.postValue(false);
            }

            // For a sysCmd80 report, a first payload byte of 0 posts true and fires a
            // reconnect-success event. Any other first byte posts false. An empty payload is
            // ignored and leaves the timeout running.
            if (Intrinsics.areEqual(CmdEntity.Companion.fromReceiveData(dataEntity), SystemCmds.INSTANCE.getSysCmd80())) {

                byte[] data = BleReportManager.Companion.getInstance()
                        .getUploadData(dataEntity);
                if (!(data.length == 0) ) {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    statusLiveData.postValue(data[0] == 0);
                    if (data[0] == 0)
                        new ZigBeeConnectEvent().reconnectSuccess().post();
                }


            }
        } catch (Exception e) {
            // Exceptions from parsing are printed and swallowed, so a bad packet may leave the
            // timeout to decide the result.
            e.printStackTrace();
        }

    }

    /**
     * The timeout is armed before the heartbeat stops, so the 30 seconds cover the whole attempt.
     */
    public final void zigbeeReconnect() {
        timeOut();
        LockRegLoginHelper.companion.getInstance().stopHeartbeat();
    }
}
