package app.lock.camera;

import app.vendor.home.device.cameralib.core.BasePresenter;
import app.camera.core.SubDeviceStateView;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004"}, d2 = {"Lcom/evririo/aqara/device/lock/camera/LockCameraContract;", "", "Presenter", "View", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public interface LockCameraContract {

    public interface Presenter extends BasePresenter<View> {
        void load(@NotNull String id);

        void start();

        void stop();
    }

    public interface View extends SubDeviceStateView {
        void onFailed();

        void onResult(boolean success);
    }
}
