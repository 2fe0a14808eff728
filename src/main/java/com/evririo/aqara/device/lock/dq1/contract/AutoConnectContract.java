package com.evririo.aqara.device.lock.dq1.contract;

import app.core.common.base.mvp.BaseView;

/**
 * The DQ1 lock's automatic Wi-Fi connection step of the add-device flow: the page starts the
 * connection and is told whether the lock got onto the Wi-Fi.
 */
public interface AutoConnectContract {

    interface View extends BaseView {

        /**
         * The connection ended: isSuc tells whether the lock reported itself on the Wi-Fi.
         */
        void onDoorWifiConnectResult(boolean isSuc);
    }

    interface Presenter {

        /**
         * Starts waiting for the lock's connection result; the page gets exactly one
         * onDoorWifiConnectResult.
         */
        void startAutoConnect();
    }
}
