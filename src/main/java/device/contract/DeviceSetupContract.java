/*
 * Defines a setup contract: a presenter that starts and stops scanning and passes a device id,
 * model and name to toAuth, with a view that only shows scanning.
 */
package device.contract;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

public abstract interface DeviceSetupContract {
    public abstract interface DeviceSetupPresenter extends BasePresenter2<DeviceSetupView> {
        public abstract void startScan();

        public abstract void stopScan();

        public abstract void toAuth(java.lang.String deviceId, java.lang.String model, java.lang.String name);
    }

    public abstract interface DeviceSetupView extends BaseView {
        public abstract void showScanning();
    }
}
