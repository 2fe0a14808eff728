/*
 * Static helpers for Wi-Fi: scanning and filtering nearby 2.4 GHz networks, reading the connected
 * SSID with its quotes stripped, describing a network's security, converting signal strength to a
 * percentage, and keeping up to three recently used SSIDs in the "wifi" preferences file as a
 * most-recent-first list. The methods share no state beyond those preference keys, which
 * saveWifiId writes and getSavedWifiIds reads back.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.drabevan.external.utils.SPUtils;
import com.drabevan.module.camera.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class WifiUtils {

    public static final int REQUEST_CODE = 1011;
    public static final String WIFI_PREF_NAME = "wifi";
    /**
     * Three slots of the recent-SSID list, slot 1 holding the newest; saveWifiId shifts entries
     * down and getSavedWifiIds reads them back in slot order.
     */
    public static final String WIFI_ID_KEY_1 = "WiFi_ID_1";
    public static final String WIFI_ID_KEY_2 = "WiFi_ID_2";
    public static final String WIFI_ID_KEY_3 = "WiFi_ID_3";
    public static final String WIFI_KEY_PREF = "WiFi_Key";

    public static final int STRONG_RSSI = -30; // 信号最好可达到的强度
    /**
     * Together with STRONG_RSSI it bounds the linear scale in rssiToPercent, -85 dBm giving 0 and
     * -30 dBm giving 100.
     */
    public static final int WEAK_RSSI = -85;




    /**
     * Returns the manager's current scan results trimmed in place: entries whose SSID lacks the
     * filter text, that lie outside 2400 to 2500 MHz or that have an empty SSID are removed, and
     * the rest are sorted strongest first. A null list from the manager is returned as null, and a
     * null activity gives an empty list.
     */
    public static List<ScanResult> scanNetworks(Activity activity,String filter) {
        if (activity == null) {
            return new ArrayList<>();
        }
        WifiManager manager = (WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        manager.startScan();
        List<ScanResult> scanResults = manager.getScanResults();
        if (scanResults == null) {
            return scanResults;
        }
        if (scanResults.size() == 0) {
            return scanResults;
        }
        // 过滤
        for (ListIterator<ScanResult> iterator = scanResults.listIterator(); iterator.hasNext(); ) {
            ScanResult scanResult = iterator.next();
            if (filter != null) {
                if (!scanResult.SSID.contains(filter)) {
                    iterator.remove();
                    continue;
                }
            }

            // 只保留 2.4GHz 且有名称的网络
            if (scanResult.frequency < 2400 || scanResult.frequency > 2500 || TextUtils.isEmpty(scanResult.SSID))  {
                iterator.remove();

            }
        }

        sortByLevel(scanResults);
        return scanResults;
    }

    /**
     * Returns the connected SSID with its surrounding quotes removed, with an unknown SSID turned
     * into an empty string.
     */
    public static String getCurrentSsid(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager manager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return cleanSsid(manager.getConnectionInfo().getSSID());
    }

    public static String getCurrent24GhzSsid(Context context) {
        if (context == null) {
            return "";
        }
        String ssid = "";
        WifiManager manager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int frequency = manager.getConnectionInfo().getFrequency();
        // A frequency of -1 is treated as unknown and the SSID is returned anyway; a known
        // frequency outside 2400 to 2500 MHz yields an empty string.
        if (frequency == -1) {
            ssid = manager.getConnectionInfo().getSSID();
            ssid = cleanSsid(ssid);

        } else {
            if (frequency >= 2400 && frequency <= 2500) {
                ssid = manager.getConnectionInfo().getSSID();
                ssid = cleanSsid(ssid);
            }
        }

        return ssid;
    }

    /**
     * Slots are read in order, so the newest saved SSID comes first; empty slots are skipped,
     * giving zero to three entries.
     */
    public static List<String> getSavedWifiIds(Context context) {
        List<String> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        String ssid1 = (String) SPUtils.get(context, WIFI_ID_KEY_1, "", WIFI_PREF_NAME);
        String ssid2 = (String) SPUtils.get(context, WIFI_ID_KEY_2, "", WIFI_PREF_NAME);
        String ssid3 = (String) SPUtils.get(context, WIFI_ID_KEY_3, "", WIFI_PREF_NAME);
        if (!TextUtils.isEmpty(ssid1)) {
            list.add(ssid1);
        }
        if (!TextUtils.isEmpty(ssid2)) {
            list.add(ssid2);
        }
        if (!TextUtils.isEmpty(ssid3)) {
            list.add(ssid3);
        }
        return list;

    }

    public static void sortByLevel(List<ScanResult> scanResults) {

        //因为ScanResult没有实现Comparable接口
        Collections.sort(scanResults, (object1, object2) -> {
          ScanResult result1 = object1;
          ScanResult result2 = object2;
          int level = result1.level - result2.level;
          if (level < 0) {
              return 1;
          } else if (level > 0){
              return  -1;
          } else {
              return 0;
          }
        });

    }




    /**
     * Matching is case-insensitive and ordered: a capabilities string such as [WPA2-PSK-CCMP] also
     * contains "WPA", so it takes the first branch. Empty capabilities and anything unmatched fall
     * back to the WPA/WPA2 label, and a null context returns null.
     */
    public static String getSecurityDescription(Context context,ScanResult scanResult) {
        if (context == null) {
            return null;
        }
        String security = scanResult.capabilities;
        if (TextUtils.isEmpty(security)) {
            return context.getResources().getString(R.string.camera_wifi_security_wpa_wpa2);
        }

        if (security.toUpperCase().contains("WPA") && security.toUpperCase().contains("WPA2")) {
            return context.getResources().getString(R.string.camera_wifi_security_wpa_wpa2);
        } else if (security.toUpperCase().contains("WPA")) {
            return context.getResources().getString(R.string.camera_wifi_security_wpa);
        } else if (security.toUpperCase().contains("WPA2")) {
            return context.getResources().getString(R.string.camera_wifi_security_wpa2);
        } else if (security.toUpperCase().contains("WEP")) {
            return context.getResources().getString(R.string.camera_wifi_security_wep);
        } else {
            return context.getResources().getString(R.string.camera_wifi_security_wpa_wpa2);
        }
    }

    /**
     * Expects a non-null SSID: the platform placeholder for an unknown network becomes empty, and
     * a leading quote is removed along with a trailing one if present.
     */
    public static String cleanSsid(String ssid) {
        if (ssid.contains("<unknown ssid>")) {
            ssid = "";
        } else if (ssid.startsWith("\"")){
            ssid = ssid.substring(1);
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() - 1);
            }
        }
        return ssid;
    }

    public static boolean isWifiEnabled(WifiManager wifiManager) {
        if (wifiManager == null) {
            return false;
        } else {
            return wifiManager.isWifiEnabled();
        }
    }

    /**
     * Keeps three slots, most recent first. With slots A, B, C, saving D gives D, A, B and C is
     * dropped; saving B gives B, A, C; saving C gives C, A, B; saving A changes nothing. An empty
     * slot 1 just takes the new SSID.
     */
    public static void saveWifiId(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        String wifi1 = (String) SPUtils.get(context, WIFI_ID_KEY_1, "", WIFI_PREF_NAME);
        if (!TextUtils.isEmpty(wifi1)) {
            if (!wifi1.equals(ssid)) {
                String wifi2 = (String) SPUtils.get(context, WIFI_ID_KEY_2, "", WIFI_PREF_NAME);
                if (!wifi2.equals(ssid) && !TextUtils.isEmpty(wifi2)) {
                    SPUtils.put(context, WIFI_ID_KEY_3, wifi2, WIFI_PREF_NAME);
                    SPUtils.put(context, WIFI_ID_KEY_2, wifi1, WIFI_PREF_NAME);
                    SPUtils.put(context, WIFI_ID_KEY_1, ssid, WIFI_PREF_NAME);

                } else {
                    SPUtils.put(context, WIFI_ID_KEY_2, wifi1, WIFI_PREF_NAME);
                    SPUtils.put(context, WIFI_ID_KEY_1, ssid, WIFI_PREF_NAME);
                }
            }
        } else {
            SPUtils.put(context, WIFI_ID_KEY_1, ssid, WIFI_PREF_NAME);
        }
    }

    public static void clearSavedWifiIds(Context context) {
        SPUtils.clear(context, WIFI_PREF_NAME);
    }

    /**
     * Linear scale over 55 dB: -60 dBm gives (85 - 60) * 100 / 55 = 2500 / 55 = 45 after integer
     * division; above -30 gives 100 and below -85 gives 0.
     */
    public static int rssiToPercent(int rssi) {
        if (rssi > STRONG_RSSI) {
            return 100;
        } else if (rssi < WEAK_RSSI) {
            return 0;
        } else {
            return (Math.abs(WEAK_RSSI) + rssi) * 100 / (Math.abs(WEAK_RSSI) - Math.abs(STRONG_RSSI));
        }
    }
}
