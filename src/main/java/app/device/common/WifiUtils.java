/*
 * Scans and filters Wi-Fi networks, reads the connected SSID, labels security and signal strength,
 * and keeps the three most recently used SSIDs. Both scan methods follow the same steps. They
 * start a scan and take the manager's current results. They then remove entries by name, band and
 * empty SSID, in place through an iterator, and finally sort strongest first with sortByLevel. The
 * SSID history lives in the preferences space named by WIFI_SPACE: saveWifiId writes it and
 * getSavedWifiIds reads it back newest first.
 */
package app.device.common;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.device.util2.PrefsUtils;
import device.gateway.GatewayModels;

public class WifiUtils {
    public static final String KEY_WIFI_PASSWORD = "WiFi_Key";
    public static final String KEY_WIFI_ID_1 = "WiFi_ID_1";
    public static final String KEY_WIFI_ID_2 = "WiFi_ID_2";
    public static final String KEY_WIFI_ID_3 = "WiFi_ID_3";
    public static final String WIFI_SPACE = "wifi";
    /**
     * This is the range used by rssiToPercent: -85 dBm and below maps to 0, and -30 dBm and above
     * maps to 100.
     */
    public static final int RSSI_MIN = -85, RSSI_GOOD = -30;
    public static final int REQUEST_CODE_WIFI = 1011;

    public static List<ScanResult> scanWifiBySsid(Activity activity, String ssid, boolean allow5G) {
        if (activity == null) {
            return new ArrayList<ScanResult>();
        }
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // startScan only begins a scan. getScanResults returns whatever results the system holds
        // now, which may come from an earlier scan.
        wifiManager.startScan();
        List<ScanResult> wifiList = wifiManager.getScanResults();
        // A null or empty result is returned as is, so callers can receive null.
        if (wifiList == null || wifiList.size() == 0) {
            return wifiList;
        }
        for (Iterator<ScanResult> it = wifiList.listIterator(); it.hasNext(); ) {
            ScanResult scanResult = it.next();
            // A null ssid turns off the name filter. Otherwise the SSID must contain it as a
            // case-sensitive substring.
            if (ssid != null && !scanResult.SSID.contains(ssid)) {
                it.remove();
                continue;
            }
            if (!allow5G && isNon24GhzFrequency(scanResult.frequency)) {
                it.remove();
                continue;
            }
            if (TextUtils.isEmpty(scanResult.SSID)) {
                it.remove();
                continue;
            }
        }

        sortByLevel(wifiList);
        return wifiList;
    }

    public static List<ScanResult> scanWifiBySsids(Activity activity, String[] ssids, boolean allow5G) {
        // A null or empty filter array returns a new empty list without starting a scan.
        if (activity == null || ssids == null || ssids.length <= 0) {
            return new ArrayList<ScanResult>();
        }
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        List<ScanResult> wifiList = wifiManager.getScanResults();
        if (wifiList == null || wifiList.size() == 0) {
            return wifiList;
        }

        // Gateway mode is decided by the first filter entry alone.
        boolean isGateway = isGatewayFilter(ssids);
        for (Iterator<ScanResult> it = wifiList.listIterator(); it.hasNext(); ) {
            ScanResult scanResult = it.next();
            if (isFilteredResult(scanResult, ssids, isGateway)) {
                it.remove();
                continue;
            }
            if (!allow5G && isNon24GhzFrequency(scanResult.frequency)) {
                it.remove();
                continue;
            }
            if (TextUtils.isEmpty(scanResult.SSID)) {
                it.remove();
                continue;
            }
        }

        sortByLevel(wifiList);
        return wifiList;
    }

    public static boolean isGatewayFilter(String[] filters) {
        return filters[0].equals("lumi-gateway");
    }

    /**
     * Returns true when the result should be dropped. In gateway mode an SSID containing any hub
     * model string is dropped, even if it also matches a filter. Otherwise a result is kept only
     * when its SSID contains at least one filter string.
     */
    public static boolean isFilteredResult(ScanResult scanResult, String[] ssids, boolean isGateway) {
        boolean isNeedFilter = false;

        if (isGateway) {  //HUB网关
            String[] hubModeList = GatewayModels.getHubModels();
            for (String hubModel : hubModeList) {
                if (scanResult.SSID.contains(hubModel)) {
                    isNeedFilter = true;
                    break;
                }
            }
        }

        if (!isNeedFilter) {
            for (String ssid : ssids) {
                if (scanResult.SSID.contains(ssid)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Only 2400..2500 MHz, inclusive, counts as 2.4 GHz: 2437 returns false and 5180 returns true.
     */
    public static boolean isNon24GhzFrequency(int frequency) {
        if (frequency >= 2400 && frequency <= 2500) {
            return false;
        }
        return true;
    }

    /**
     * Sorts in place by descending level, so a -40 dBm network comes before a -70 dBm one.
     */
    public static void sortByLevel(List<ScanResult> wifiList) {
        Collections.sort(wifiList, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                int sort = o1.level - o2.level;
                if (sort < 0) {
                    return 1;
                }
                if (sort > 0) {
                    return -1;
                }
                return 0;
            }
        });

    }

    public static String getCurrentSsid(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return trimSsid(wifiManager.getConnectionInfo().getSSID());
    }

    public static String getConnected2GhzSsid(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int frequency = wifiManager.getConnectionInfo().getFrequency();
        // A frequency of -1 is accepted the same as a 2.4 GHz frequency. A connection on any other
        // band returns "".
        if (frequency == -1) {
            return trimSsid(wifiManager.getConnectionInfo().getSSID());
        }
        if (frequency >= 2400 && frequency <= 2500) {
            return trimSsid(wifiManager.getConnectionInfo().getSSID());
        }
        return "";
    }

    /**
     * Returns "" for the system's "<unknown ssid>" value. A leading quote is removed, and a
     * trailing quote is removed only when a leading one was, so "\"Home\"" becomes Home and
     * "Home\"" is left as is. A null input throws NullPointerException.
     */
    public static String trimSsid(String inputSsid) {
        String ssid = inputSsid;
        if (ssid.contains("<unknown ssid>")) {
            return "";
        }
        // 去掉SSID两端的双引号
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1);
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() - 1);
            }
        }
        return ssid;
    }

    /**
     * A null context returns null, not an empty string. Empty capabilities, or ones that match no
     * branch, get the combined WPA/WPA2 label. The combined test runs first, so a string that
     * contains both tokens takes that label.
     */
    public static String getSecurityLabel(Context context, ScanResult wifi) {
        if (context == null) {
            return null;
        }
        String type = wifi.capabilities;
        if (TextUtils.isEmpty(type)) {
            return context.getResources().getString(R.string.wifi_security_wpa_wpa2);
        }
        if (type.toUpperCase().contains("WPA") && type.toUpperCase().contains("WPA2")) {
            return context.getResources().getString(R.string.wifi_security_wpa_wpa2);
        } else if (type.toUpperCase().contains("WPA")) {
            return context.getResources().getString(R.string.wifi_security_wpa);
        } else if (type.toUpperCase().contains("WPA2")) {
            return context.getResources().getString(R.string.wifi_security_wpa2);
        } else if (type.toUpperCase().contains("WEP")) {
            return context.getResources().getString(R.string.wifi_security_wep);
        } else {
            return context.getResources().getString(R.string.wifi_security_wpa_wpa2);
        }
    }

    public static boolean isWifiEnabled(WifiManager wifiManager) {
        if (wifiManager == null) {
            return false;
        }
        return wifiManager.isWifiEnabled();
    }

    public static void clearWifiIds(Context context) {
        PrefsUtils.clearPrefs(context, WIFI_SPACE);
    }

    /**
     * Keeps up to three SSIDs, with the newest in slot 1. Starting from [A,B,C]: saving D gives
     * [D,A,B] and drops C; saving B gives [B,A,C]; saving C gives [C,A,B]; saving A changes
     * nothing. An empty first slot is simply filled.
     */
    public static void saveWifiId(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        String ssid1 = (String) PrefsUtils.getPref(context, KEY_WIFI_ID_1, "", WIFI_SPACE);
        if (TextUtils.isEmpty(ssid1)) {  //如果为空，直接覆盖
            PrefsUtils.putPref(context, KEY_WIFI_ID_1, ssid, WIFI_SPACE);
        } else {
            if (!ssid1.equals(ssid)) {  //如果不同
                String ssid2 = (String) PrefsUtils.getPref(context, KEY_WIFI_ID_2, "", WIFI_SPACE);
                if (ssid2.equals(ssid) || TextUtils.isEmpty(ssid2)) {
                    PrefsUtils.putPref(context, KEY_WIFI_ID_2, ssid1, WIFI_SPACE);
                    PrefsUtils.putPref(context, KEY_WIFI_ID_1, ssid, WIFI_SPACE);
                } else {
                    PrefsUtils.putPref(context, KEY_WIFI_ID_3, ssid2, WIFI_SPACE);
                    PrefsUtils.putPref(context, KEY_WIFI_ID_2, ssid1, WIFI_SPACE);
                    PrefsUtils.putPref(context, KEY_WIFI_ID_1, ssid, WIFI_SPACE);
                }
            }
        }
    }

    /**
     * Returns slots 1 to 3 in order, newest first, and skips empty ones. A null context gives an
     * empty list.
     */
    public static List<String> getSavedWifiIds(Context context) {
        List<String> ssidList = new ArrayList<>();
        if (context == null) {
            return ssidList;
        }
        String ssid1 = (String) PrefsUtils.getPref(context, KEY_WIFI_ID_1, "", WIFI_SPACE);
        String ssid2 = (String) PrefsUtils.getPref(context, KEY_WIFI_ID_2, "", WIFI_SPACE);
        String ssid3 = (String) PrefsUtils.getPref(context, KEY_WIFI_ID_3, "", WIFI_SPACE);
        if (!TextUtils.isEmpty(ssid1)) {
            ssidList.add(ssid1);
        }
        if (!TextUtils.isEmpty(ssid2)) {
            ssidList.add(ssid2);
        }
        if (!TextUtils.isEmpty(ssid3)) {
            ssidList.add(ssid3);
        }
        return ssidList;
    }

    /**
     * Maps -85..-30 dBm linearly onto 0..100 with integer division, e.g. -60 gives 25 * 100 / 55 =
     * 45. Below -85 the result is 0, and above -30 it is 100.
     */
    public static int rssiToPercent(int rssi) {
        if (rssi <= RSSI_GOOD) {
            if (rssi < RSSI_MIN) {
                return 0;
            }
            return (Math.abs(RSSI_MIN) + rssi) * 100 / (RSSI_GOOD - RSSI_MIN);
        }
        return 100;
    }
}
