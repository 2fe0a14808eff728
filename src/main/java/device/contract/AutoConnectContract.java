package device.contract;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004"}, d2 = {"Lcom/evririo/aqara/device/lock/contract/AutoConnectContract;", "", "Presenter", "View", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public abstract interface AutoConnectContract {
    public abstract interface AutoConnectView extends BaseView {
        public abstract void onLockResult(boolean isLock, @org.jetbrains.annotations.NotNull()
        java.lang.String lockDevice);
    }

    public abstract interface AutoConnectPresenter extends BasePresenter2<AutoConnectView> {
        public abstract void connectLock(@org.jetbrains.annotations.NotNull()
        java.lang.String deviceId);
    }
}
