/*
 * Joins a Wi-Fi network through the WifiManager configuration API. Both connect paths first look
 * for a saved configuration with the quoted SSID and reuse its network id. Otherwise they build
 * configurations with createWifiConfig and add them, trying weaker security types only when
 * addNetwork returns -1. Open networks get a raised priority that is saved before the network is
 * enabled.
 */
package app.camera.p2p;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

public class WifiHelper {
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_WPA_PSK = 2;
    public static final int SECURITY_WPA3 = 3;

    /**
     * Returns the result of enableNetwork; with attemptConnect true, the system connects to this
     * network and disables the others. A saved configuration is used as stored, so a new password
     * is not applied to it.
     */
    public static boolean connectWifi(WifiManager wifiManager, String SSID, String password) {
        WifiConfiguration conf = findConfiguredNetwork(wifiManager, SSID);
        int netId;
        if (conf != null) {
            netId = conf.networkId;
        } else {
            // An empty or null password is treated as an open network.
            if (TextUtils.isEmpty(password)) {
                conf = createWifiConfig(SSID, password, SECURITY_NONE);
                netId = wifiManager.addNetwork(conf);
            } else {
                // WPA3 is asked for first; createWifiConfig builds it with the WPA-PSK settings,
                // so this config carries the passphrase.
                conf = createWifiConfig(SSID, password, SECURITY_WPA3);
                netId = wifiManager.addNetwork(conf);
                // -1 is addNetwork's failure value. For example, if the WPA3 config is rejected,
                // WPA-PSK is tried, then WEP; if all are rejected, netId stays -1 and is passed to
                // enableNetwork.
                if (netId == -1) {
                    conf = createWifiConfig(SSID, password, SECURITY_WPA_PSK);
                    netId = wifiManager.addNetwork(conf);
                    if (netId == -1) {
                        conf = createWifiConfig(SSID, password, SECURITY_WEP);
                        netId = wifiManager.addNetwork(conf);
                    }
                }
            }

        }
        // Runs for a found open-network config as well as a newly added one.
        if (conf != null && TextUtils.isEmpty(password)) {
            conf.priority = 99999;
            wifiManager.updateNetwork(conf);
            wifiManager.saveConfiguration();
        }
        return wifiManager.enableNetwork(netId, true);
    }

    /**
     * Repeats the lookup and add steps of connectWifi without the WPA3 attempt. It then forces a
     * disconnect, enables the network and reconnects, and does not return the outcome.
     */
    public static void reconnectWifi(WifiManager wifiManager, String SSID, String password) {
        WifiConfiguration conf = findConfiguredNetwork(wifiManager, SSID);
        int netId;
        if (conf != null) {
            netId = conf.networkId;
        } else {
            if (TextUtils.isEmpty(password)) {
                conf = createWifiConfig(SSID, password, SECURITY_NONE);
                netId = wifiManager.addNetwork(conf);
            } else {
                conf = createWifiConfig(SSID, password, SECURITY_WPA_PSK);
                netId = wifiManager.addNetwork(conf);
                if (netId == -1) {
                    conf = createWifiConfig(SSID, password, SECURITY_WEP);
                    netId = wifiManager.addNetwork(conf);
                }
            }

        }
        if (conf != null && TextUtils.isEmpty(password)) {
            conf.priority = 99999;
            wifiManager.updateNetwork(conf);
            wifiManager.saveConfiguration();
        }
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }

    /**
     * All bitsets are cleared first so only the chosen type's settings remain. SSID and keys are
     * wrapped in double quotes, the form WifiConfiguration uses for text values. WPA3 shares the
     * WPA-PSK branch, and an unknown type leaves only the SSID set.
     */
    public static WifiConfiguration createWifiConfig(String newSSID, String extra, int type) {
        WifiConfiguration conf = new WifiConfiguration();
        conf.allowedAuthAlgorithms.clear();
        conf.allowedGroupCiphers.clear();
        conf.allowedKeyManagement.clear();
        conf.allowedPairwiseCiphers.clear();
        conf.allowedProtocols.clear();
        conf.SSID = "\"" + newSSID + "\"";
        if (type == SECURITY_NONE) {
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == SECURITY_WEP) {
            // WEP uses key slot 0 and allows both open and shared authentication.
            conf.wepKeys[0] = "\"" + extra + "\"";
            conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            conf.wepTxKeyIndex = 0;
        } else if (type == SECURITY_WPA_PSK || type == SECURITY_WPA3) {
            conf.preSharedKey = "\"" + extra + "\"";
            conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            conf.status = WifiConfiguration.Status.ENABLED;
        }
        return conf;
    }

    /**
     * getConfiguredNetworks can return null, which is treated as no match. Saved SSIDs are quoted,
     * so Home is compared as "Home" with quotes, and the first match wins.
     */
    public static WifiConfiguration findConfiguredNetwork(WifiManager wifiManager, String SSID) {
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        if (list == null) return null;
        for (WifiConfiguration wifiConfiguration : list) {
            if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals("\"" + SSID + "\"")) {
                return wifiConfiguration;
            }
        }
        return null;
    }
}
