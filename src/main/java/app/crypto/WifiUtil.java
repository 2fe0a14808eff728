/*
 * Joins a Wi-Fi access point through the WifiManager configuration API. connectWifi first reuses a
 * saved configuration whose SSID matches. Otherwise it asks buildConfiguration for configurations
 * of falling security strength until addNetwork accepts one. enableNetwork then switches the Wi-Fi
 * radio on if needed and enables the chosen network id. A static Network is kept through a getter
 * and setter that the connection methods do not touch.
 */
package app.crypto;

import android.net.Network;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.List;

public class WifiUtil {

    public static final String TAG = "WifiUtil";
    /**
     * Security type codes read by buildConfiguration; the code 3 (WPA2) is also handled there but
     * has no constant.
     */
    public static final int SECURITY_OPEN = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_WPA = 2;

    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_CURRENT = 2;
    public static final int STATUS_CONNECTED = 3;

    /**
     * Static, so the Network passed to setNetwork is shared by all callers; it starts as null.
     */
    public static Network network = null;

    public static Network getNetwork() {
        return network;
    }

    public static void setNetwork(Network network) {
        WifiUtil.network = network;
    }


    /**
     * 连接网络
     *
     * @param wifiManager WifiManager
     * @param SSID Accesspoint
     * @param password password
     * @return isConnected
     */
    public static boolean connectWifi(WifiManager wifiManager, String SSID, @Nullable String password) {
        if (null == wifiManager) {
            Log.i(TAG, " ***** init first ***** ");
            return false;
        }
        int netID;
        // A saved SSID may be stored with surrounding double quotes, as buildConfiguration writes
        // it, so both the quoted and the raw form are compared.
        String originSSID = "\"" + SSID + "\"";
        List<WifiConfiguration> configurationList = wifiManager.getConfiguredNetworks();
        // If no saved list is returned, reuse is skipped and a new configuration is added instead.
        if (null != configurationList) {
            for (int i = 0; i < configurationList.size(); i++) {
                WifiConfiguration config = configurationList.get(i);
                if (originSSID.equals(config.SSID) || SSID.equals(config.SSID)) {
                    // The first saved match is enabled and its result is returned directly. The
                    // password is not compared, and no new configuration is tried even if enabling
                    // fails.
                    return enableNetwork(wifiManager, config.networkId);
                }
            }
        }

        // A null or empty password is treated as an open network with no key management.
        if (TextUtils.isEmpty(password)) {
            netID = wifiManager.addNetwork(buildConfiguration(SSID, password, SECURITY_OPEN));
        } else {
            // try WPA2 (type 3) first, then WPA, then WEP
            netID = wifiManager.addNetwork(buildConfiguration(SSID, password, 3));
            // addNetwork returns -1 when it rejects a configuration, so each weaker type is tried
            // only after the previous one is rejected: WPA2, then WPA, then WEP.
            if (netID == -1) {
                netID = wifiManager.addNetwork(buildConfiguration(SSID, password, SECURITY_WPA));
                if (netID == -1) {
                    netID = wifiManager.addNetwork(buildConfiguration(SSID, password, SECURITY_WEP));
                }
            }
        }
        // Still -1 here means every attempt was rejected, so the method returns false without
        // enabling anything.
        if (netID != -1) {
            return enableNetwork(wifiManager, netID);
        }

        return false;
    }

    public static boolean enableNetwork(WifiManager wifiManager, int netID) {
        // The radio must be on before a network can be enabled, so Wi-Fi is switched on first when
        // it is off.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        // Passing true asks the system to disable the other configured networks so this one is
        // used. True here means only that the request was accepted, not that the device is
        // connected.
        boolean b = wifiManager.enableNetwork(netID, true);

        if (!b) {
            return false;
        }
        return true;
    }

    public static WifiConfiguration buildConfiguration(String SSID, String password, int type) {
        WifiConfiguration configuration = new WifiConfiguration();

        // The bitsets are cleared so that only the flags set for the chosen type below are active.
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();

        // The SSID is wrapped in double quotes because the configuration API treats a quoted SSID
        // as plain text.
        configuration.SSID = "\"" + SSID + "\"";

        // Add WIFI
        switch (type) {
            case SECURITY_OPEN:
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case SECURITY_WEP:
                // A quoted WEP key is read as text. Both open and shared-key authentication are
                // allowed so either access point mode can accept it.
                configuration.wepKeys[0] = "\"" + password + "\"";
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case SECURITY_WPA:
                configuration.preSharedKey = "\"" + password + "\"";
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                configuration.status = WifiConfiguration.Status.ENABLED;
                break;

            // WPA2 uses the RSN protocol and allows both TKIP and CCMP for group and pairwise
            // ciphers, so mixed-mode access points also match.
            case 3: // WPA2 PSK with TKIP and CCMP
                configuration.preSharedKey = "\"" + password + "\"";
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                configuration.status = WifiConfiguration.Status.ENABLED;
                break;
            // Any other type code gives null instead of a configuration.
            default:
                return null;
        }
        return configuration;
    }

}
