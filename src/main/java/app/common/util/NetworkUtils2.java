/*
 * Reports the device's current connection type and stores a user switch for protection while off
 * Wi-Fi. The switch is a boolean kept through SPUtils in the PREF_DEVICE_CACHE file under
 * KEY_GPRS_PROTECT, using the app-wide context. It reads false until it is set. getNetworkType
 * asks ConnectivityManager about three transports and maps the first connected one onto this
 * class's own TYPE_* codes.
 */
package app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabevan.external.utils.SPUtils;

import app.arms.base.util.context.AppContextHolder;

public class NetworkUtils2 {

    /**
     * 是否开启了非wifi下保护机制
     */
    public static boolean isGprsProtectEnabled() {
        // The cast works because setGprsProtectEnabled stores a Boolean under this key. When
        // nothing is stored, the default false comes back.
        return (boolean) SPUtils.get(AppContextHolder.getContext(), KEY_GPRS_PROTECT, false, PREF_DEVICE_CACHE);
    }

    public static void setGprsProtectEnabled(boolean isGprsProtectEnabled) {
        SPUtils.put(AppContextHolder.getContext(), KEY_GPRS_PROTECT, isGprsProtectEnabled, PREF_DEVICE_CACHE);
    }


    /**
     * These are this class's codes, not ConnectivityManager's constants. TYPE_NONE (0) means no
     * checked transport is connected.
     */
    public static final int TYPE_ETHERNET = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_MOBILE = 3;
    public static final int TYPE_NONE = 0;
    public static final String KEY_GPRS_PROTECT = "gprs_protect";
    public static final String PREF_DEVICE_CACHE = "device_cache_file";
    public static final String KEY_NEW_DEVICES = "new_devices";
    public static final String PREF_LOCATION_CACHE = "location_cache_file";

    public static int getNetworkType(Context context) {
        // A null context reports TYPE_NONE instead of failing.
        if (context == null) return TYPE_NONE;
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ethernetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        NetworkInfo wiFiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The check order sets the priority. With Wi-Fi and mobile both connected the result is
        // TYPE_WIFI (2); with Ethernet and mobile it is TYPE_ETHERNET (1).
        if (wiFiInfo != null && wiFiInfo.isConnected()) {
            return TYPE_WIFI;
        } else if (ethernetInfo != null && ethernetInfo.isConnected()) {
            return TYPE_ETHERNET;
        } else if (mobileInfo != null && mobileInfo.isConnected()) {
            return TYPE_MOBILE;
        }
        return TYPE_NONE;
    }
}
