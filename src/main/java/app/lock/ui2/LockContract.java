/*
 * Declares both sides of the lock screen's presenter pattern: LockPresenter in this package
 * implements Presenter and calls back into View. View must also supply a LifecycleOwner, which the
 * presenter uses to observe shared log data only while the screen is alive.
 */
package app.lock.ui2;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.List;

import app.core.base.BasePresenter2;
import app.core.base.BaseView;
import app.lock.control.LockDeviceWrapper;

/**
 * Ties the lock screen to its logic: View is the callbacks the screen implements and Presenter is
 * what the screen calls.
 */
public interface LockContract {

    interface View extends BaseView {

        /**
         * Used by the presenter as the owner of its log LiveData observer.
         */
        LifecycleOwner getLifecycleOwner();

        void setDeviceName(String name);

        void showProgress();

        void hideProgress();

        /**
         * forceNet is the flag the presenter derives from a marker entry at the end of a log
         * batch, or from its caller, and passes through unchanged.
         */
        void showLogs(List<LogEntity> logs, boolean forceNet);

        void showLockStatus(LockDeviceWrapper lockDevice);

        void onLoadMoreComplete();

        void onUnbound();

        void showNoMoreLogs();

        /**
         * Receives the parsed digits of the encrypt_state attribute; the presenter sends 0 when no
         * bound state is cached.
         */
        void showEncryptState(int encryptState);
    }


    interface Presenter extends BasePresenter2<LockContract.View> {

        void onPropChanged(DevicePropChangeEvent event);

        void onEventText(String text);

        void loadOlderLogs();

        boolean isOffline();

        void unbindDevice();

        boolean hasBindError();

        void initData(Bundle data);

        void refreshDeviceInfo();

        void loadLockState();

        void loadLogs(boolean isRefresh, boolean forceNet);

        void queryEncryptState(boolean forceNet);
    }

}
