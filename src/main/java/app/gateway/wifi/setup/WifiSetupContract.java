/*
 * Holds the two interfaces of a gateway Wi‑Fi setup flow and ties them together. WifiSetupView
 * takes WifiSetupPresenter as the type argument of BasePresenter2, and WifiSetupPresenter extends
 * BaseView. The contract only declares methods; the code that implements them lives in other
 * classes.
 */
package app.gateway.wifi.setup;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;

import app.bluetooth.gateway.model.DeviceGatewayEvent;
import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

public class WifiSetupContract {

    /**
     * Declares loading and page-finish actions, reading the chosen SSID and password, validating a
     * name, checking that a gateway of a given type is ready, and connecting either the gateway or
     * a WifiManager to a network. Device and gateway results are reported as int codes.
     */
    public interface WifiSetupView extends BasePresenter2<WifiSetupPresenter> {

        void showLoading();
        String getWifiNameOf(DeviceGatewayEntity.GatewayType type);
        void onDeviceResult(BaseDeviceEntity device, int result);
        void onGatewayResult(String did, DeviceGatewayEntity.GatewayType gatewayType, int result);
        boolean checkGatewayReady(Context context, DeviceGatewayEntity.GatewayType type);
        boolean connectGateway(Context context, DeviceGatewayEntity.GatewayType type,
                               String ssid, String password, String server);
        boolean connectToWifi(WifiManager wifiManager, String ssid, String password);
        String getSelectedWifiName();
        boolean isValidWifiName(String ssid);
        String getWifiPassword();
        void finishPage();

    }

    /**
     * Declares update hooks for the Wi‑Fi name, a device's connection status, a loaded Wi‑Fi list,
     * progress given as a value out of a maximum, a switch state and whether saving is enabled.
     */
    public interface WifiSetupPresenter extends BaseView {
        void refreshView();
        void resetView();
        void onWifiNameChanged(String wifiName);
        void onDeviceStatusChanged(BaseDeviceEntity device, boolean isConnected);
        void onWifiListLoaded(DeviceGatewayEvent deviceGatewayEvent);
        void onProgressChanged(int progress, int max);
        void onSwitchChanged(boolean isChecked);
        void setSaveEnabled(boolean enabled);
    }

}
