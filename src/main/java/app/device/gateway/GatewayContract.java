/*
 * Groups the interfaces for gateway pairing. The presenter is typed on plain BaseView, so
 * implementations cast the attached view to GatewayView before calling it. GatewayViewBase
 * declares nothing beyond BaseView. The view gets loading state, conflict results, the fetched
 * gateway and the outcome of the connect attempt.
 */
package app.device.gateway;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;
import app.bluetooth.gateway.model.DeviceGatewayEvent;

public class GatewayContract {
    public interface GatewayViewBase extends BaseView {

    }

    public interface GatewayPresenter extends BasePresenter2<BaseView> {
        void checkDeviceConflict(BaseDeviceEntity device, int channel);

        /**
         * Starts linking and reports the outcome later through showConnectSuccess or
         * showConnectFailed.
         */
        boolean bindGateway(Context context, DeviceGatewayEntity.GatewayType type, String modelPrefix, String ssid, String password);

        boolean connectWifi(WifiManager manager, String ssid, String password);

        /**
         * Checks whether the phone's current Wi-Fi name matches the given gateway type.
         */
        boolean isGatewayWifi(Context context, DeviceGatewayEntity.GatewayType type);

        void loadDevices();

        String getGatewayTitle(DeviceGatewayEntity.GatewayType type);

        CharSequence getResetTips(Context context, DeviceGatewayEntity.GatewayType gatewayType);

        /**
         * Returns image names for the pairing illustration, at most two, with unused slots left
         * null.
         */
        String[] getImageNames(DeviceGatewayEntity.GatewayType type, String model);

        boolean isNoWifiFound(String ssid);

        void onGatewayConnected(String wifiModelPrefix, DeviceGatewayEntity.GatewayType gatewayType, int step);

        String getSsid();

        String getMac();
    }

    public interface GatewayView extends BaseView {
        void showLoading();

        void hideLoading();

        /**
         * The flag tells the view whether the device may replace an existing one.
         */
        void showDeviceResult(BaseDeviceEntity result, boolean hasExisted);

        void showGatewayDevice(DeviceGatewayEvent deviceGateway);

        void showConnectSuccess();

        void showConnectFailed(boolean is2G);
    }
}
