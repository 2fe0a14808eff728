/*
 * Wraps a list of Android Wi-Fi scan results; the getter returns the same list object that was
 * passed in.
 */
package app.wifi2;

import android.net.wifi.ScanResult;

import java.util.List;

public class WifiScanResultBean {
    public List<ScanResult> scanResults;

    public WifiScanResultBean(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }
}
