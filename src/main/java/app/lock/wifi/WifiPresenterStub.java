/*
 * Implements the auto-connect presenter as a no-op: isWifiConnected always reports false, and
 * connectLock ignores its JSON argument.
 */
package app.lock.wifi;

import app.main.core.common.base.BasePresenter;
import device.contract.AutoConnectContract;

import org.jetbrains.annotations.NotNull;

public final class WifiPresenterStub extends BasePresenter<AutoConnectContract.AutoConnectView> implements AutoConnectContract.AutoConnectPresenter {
    @Override
    public boolean isWifiConnected() {
        return false;
    }

    @Override
    public void connectLock(@NotNull String wifiJson) {
        // Intentionally does nothing.
    }
}
