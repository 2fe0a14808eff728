package app.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.core.common.base.context.AppContext;

/**
 * The phone's Wi-Fi, for the pages that move the phone between a device's access point and the
 * home network.
 */
public final class WifiHelper {

    private static final WifiHelper INSTANCE = new WifiHelper();

    private WifiHelper() {
    }

    public static WifiHelper getInstance() {
        return INSTANCE;
    }

    private WifiManager wifiManager() {
        return (WifiManager) AppContext.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Joins the network (an empty password: an open network); false when the system refuses it.
     */
    public boolean connect(String ssid, String password) {
        return app.camera.p2p.WifiHelper.connectWifi(wifiManager(), ssid, password);
    }

    /**
     * The SSID of the current network as the system reports it (in double quotes), or null.
     */
    public String getConnectedSsid() {
        WifiInfo info = wifiManager().getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    public boolean isWifiEnabled() {
        return wifiManager().isWifiEnabled();
    }

    public void setWifiEnabled(boolean enabled) {
        wifiManager().setWifiEnabled(enabled);
    }
}
