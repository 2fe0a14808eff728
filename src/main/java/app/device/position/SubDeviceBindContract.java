package app.device.position;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DevicePositionInfo;

import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

/**
 * Contract for binding an offline sub-device to the current device.
 * <p>
 * Defines the MVP View and Presenter interfaces for loading the bindable offline devices,
 * showing their positions and binding one of them.
 */
public class SubDeviceBindContract {

    /**
     * UI side of the bind flow; errors from bind arrive as a message only, without the code.
     */
    public interface View extends BaseView {
        /**
         * Show error message when bind operation fails.
         */
        void showBindError(String message);

        /**
         * Notify successful bind.
         */
        void onBindSuccess();

        /**
         * Display a list of offline devices available for binding.
         */
        void showOfflineDevices(List<BaseDeviceEntity> devices);

        /**
         * Show position information of the offline devices.
         */
        void showPositions(List<DevicePositionInfo> positions);
    }

    /**
     * A presenter that loads offline candidates, then binds one to the current device.
     */
    public interface Presenter extends BasePresenter2<SubDeviceBindContract.View>  {
        /**
         * Bind the selected device to the specified current device.
         */
        void bindDevices(BaseDeviceEntity currentDevice, BaseDeviceEntity selectedDevice);

        /**
         * Load offline devices for binding based on the current device id, model and parent id.
         */
        void loadOfflineDevices(String did, String model, String parentDid);
    }
}
