/*
 * Polls the lock's Wi-Fi state over Bluetooth while the page is shown. startPolling registers for
 * frames and sends a status request at once, then every POLL_SECONDS. observerUpData keeps only
 * Wi-Fi status replies and posts either the converted status or the lock's error text. stopPolling
 * ends both the timer and the listener, so replies that arrive after it are not heard.
 */
package com.evririo.aqara.device.lock.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.BleWifiStatusEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.device.common.DoorlockErrors;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.SystemCmds;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The lock's Wi-Fi details page: asks the lock for its Wi-Fi state over Bluetooth every few
 * seconds while the page shows, and posts each answer (or the lock's error) to the page.
 */
public final class NetInfoViewModel extends BaseLockViewModel {
    private static final long POLL_SECONDS = 5;

    @NotNull
    public final MutableLiveData<BleWifiStatusEntity> wifiStatus = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private Disposable polling;

    @NotNull
    public final MutableLiveData<BleWifiStatusEntity> getWifiStatus() {
        return wifiStatus;
    }

    @NotNull
    public final MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public final void startPolling() {
        // Stopping first leaves a single timer running when startPolling is called twice; because
        // it also unregisters, the listener is registered again just below.
        stopPolling();
        registerBleListener();
        // interval(0, 5, SECONDS) fires at 0 s, 5 s, 10 s and so on. Adding it to the shared
        // composite lets release() end it too.
        polling = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
                .subscribe(tick -> BleReqImpl.Companion.getInstance().getWifiImpl().getWifiStatus());
        getCompositeDisposable().add(polling);
    }

    public final void stopPolling() {
        if (polling != null) {
            polling.dispose();
            polling = null;
        }
        unregisterBleListener();
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        if (!Objects.equals(CmdEntity.Companion.fromResponse(dataEntity), SystemCmds.INSTANCE.getWifiStatusCmd())) {
            return;
        }
        // A non-zero status is the lock's error code. It is mapped to text, and no Wi-Fi status is
        // posted for that frame.
        if (dataEntity.getStatus() != 0) {
            errorMessage.postValue(DoorlockErrors.INSTANCE.getErrorMessage((byte) dataEntity.getStatus()));
            return;
        }
        wifiStatus.postValue(BleReqImpl.Companion.getInstance().getWifiImpl().convertWifiStatus(dataEntity));
    }
}
