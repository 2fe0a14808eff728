/*
 * Keeps a stored on/off flag for mobile-data protection and reports which kind of network the
 * device is connected to. The flag lives in SPUtils storage under the device cache file and
 * defaults to off.
 */
package app.device.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabevan.external.utils.SPUtils;

import app.arms.base.util.context.AppContextHolder;

/**
 * 网络工具类
 */
public class NetworkUtil {

    public static final String KEY_GPRS_PROTECT = "gprs_protect";
    public static final String CACHE_FILE_DEVICE = "device_cache_file";
    public static final String KEY_NEW_DEVICES = "new_devices";

    public static final String CACHE_FILE_LOCATION = "location_cache_file";

    public static final int NETWORK_ETHERNET = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_MOBILE = 3;
    public static final int NETWORK_NONE = 0;

    public static boolean isGprsProtectEnabled() {
        return (boolean) SPUtils.get(AppContextHolder.getContext(), KEY_GPRS_PROTECT, false, CACHE_FILE_DEVICE);
    }

    public static void setGprsProtectEnabled(boolean enabled) {
        SPUtils.put(AppContextHolder.getContext(), KEY_GPRS_PROTECT, enabled, CACHE_FILE_DEVICE);
    }

    /**
     * Returns one of the NETWORK_* codes using a fixed priority. A connected Wi-Fi network wins
     * over network type 9, which wins over mobile, so a phone on both Wi-Fi and mobile data
     * reports NETWORK_WIFI. A null context, or no connected network of these three kinds, gives
     * NETWORK_NONE.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo ethernetInfo = cm.getNetworkInfo(9);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiInfo != null && wifiInfo.isConnected()) {
            return NETWORK_WIFI;
        }
        if (ethernetInfo != null && ethernetInfo.isConnected()) {
            return NETWORK_ETHERNET;
        }
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return NETWORK_MOBILE;
        }
        return NETWORK_NONE;
    }
}
