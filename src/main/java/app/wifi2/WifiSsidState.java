/*
 * Pairs an SSID, fixed at construction, with a connected flag that starts false and is changed
 * through setConnected.
 */
package app.wifi2;

public class WifiSsidState {
    public String ssid;
    public boolean connected;

    public WifiSsidState(String ssid) {
        this.ssid = ssid;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }


    public String getSsid() {
        return ssid;
    }
}
