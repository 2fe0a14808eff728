/*
 * Classifies connectivity state and network errors. It offers range checks for the Wi-Fi frequency
 * bands, a GPRS protection flag stored in the device_cache_file preferences, and the current
 * connection type from ConnectivityManager. Error handling is two steps: classifyNetworkError maps
 * an exception message to code 20 or 100, and errorMessage then turns that code into user-facing
 * text.
 */
package app.device.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.arms.base.util.context.AppContextHolder;
import app.core.common.base.config.ErrorMessages;

public class NetworkUtils2 {

  /**
   * 对应网络宏定义
   */
  public static final int TYPE_NONE = 0;     // None
  /**
   * These are this class's own codes and do not match the ConnectivityManager TYPE_ constants of
   * the same names.
   */
  public static final int TYPE_ETHERNET = 1; // Ethernet
  public static final int TYPE_WIFI = 2;     // WiFi
  public static final int TYPE_MOBILE = 3;   // Mobile

  /**
   * GPRS 保护开关的存储 Key
   */
  public static final String GPRS_PROTECT_KEY = "gprs_protect";

  /**
   * Bounds are exclusive MHz values, so channel 1 at 2412 passes and 2400 itself does not.
   */
  public static boolean is24GHz(int freq) {
    return freq > 2400 && freq < 2500;
  }

  /**
   * Covers 4901 to 5899 MHz, so 5180 (channel 36) passes.
   */
  public static boolean is5GHz(int freq) {
    return freq > 4900 && freq < 5900;
  }

  /**
   * Defaults to false when the key has never been stored.
   */
  public static boolean isGprsProtected() {
    return (Boolean) PrefsUtils.getPref(AppContextHolder.getContext(), GPRS_PROTECT_KEY, Boolean.valueOf(false), "device_cache_file");
  }

  public static void setGprsProtected(boolean protect) {
    PrefsUtils.putPref(AppContextHolder.getContext(), GPRS_PROTECT_KEY, Boolean.valueOf(protect), "device_cache_file");
  }

  /**
   * When several networks report connected, Wi-Fi wins over Ethernet and Ethernet over mobile; a
   * null context returns TYPE_NONE.
   */
  public static int networkType(Context context) {
    if (context == null) return TYPE_NONE;
    final Context applicationContext = context.getApplicationContext();
    ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo ethNet = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
    NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo mobileNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

    if (wifiNet != null && wifiNet.isConnected()) return TYPE_WIFI;

    if (ethNet != null && ethNet.isConnected()) return TYPE_ETHERNET;

    if (mobileNet != null && mobileNet.isConnected()) return TYPE_MOBILE;

    return TYPE_NONE;
  }

  public static boolean isMobileNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    // Checks every network, not just the active one, and returns true on the first mobile network
    // that reports itself available.
    Network[] networks = connectivityManager.getAllNetworks();

    for (Network network : networks) {
      NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);

      if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
        continue;
      }

      if (null != networkInfo && networkInfo.isAvailable()) {
        return true;
      }
    }

    return false;
  }

  /**
   * @param message
   * @return error code
   */
  public static int classifyNetworkError(String message) {

    // Returns -1 for empty messages and for anything unrecognized.
    if (TextUtils.isEmpty(message)) {
      return -1;
    }

    // Matching is case-sensitive, which is why the connect phrase is listed in both
    // capitalizations. Host and connect failures are tested before timeouts, so a message
    // containing both yields 20.
    if (message.contains("Unable to resolve host") || message.contains("No address associated with hostname") ||
      message.contains("failed to connect to") || message.contains("Failed to connect to")) {
      return 20;
    }

    // Only lowercase timeout matches, so "Read timeout" gives 100 but "SocketTimeoutException"
    // gives -1.
    if (message.contains("timeout")) {
      return 100;
    }

    return -1;
  }

  /**
   * @param code
   * @param defMessage
   * @return error message
   */
  public static String errorMessage(int code, String defMessage) {
    // Codes 20 and 100 are the ones classifyNetworkError produces; any other code, including -1,
    // returns defMessage unchanged.
    switch (code) {
      case 20:
        return ErrorMessages.connectFailed;
      case 100:
        return ErrorMessages.timeout;
      default:
        return defMessage;
    }
  }
}
