/*
 * Holds one Wi-Fi scan entry as public fields with plain getters and setters and no logic of its
 * own.
 */
package com.evririo.aqara.device.lock.bean;

public class WifiScanResultEntity {

    public String auth;

    public WifiScanResultEntity() {

    }

    /**
     * Parameter order (sum_ap, index, auth, ssid, channel, rssi) differs from the field
     * declaration order, so callers must follow this signature. The no-argument constructor leaves
     * strings null and ints zero.
     */
    public WifiScanResultEntity(int sum_ap, int index, String auth, String ssid, int channel, int rssi) {
        this.sum_ap = sum_ap;
        this.index = index;
        this.auth = auth;
        this.ssid = ssid;
        this.channel = channel;
        this.rssi = rssi;
    }

    public int sum_ap;
    public int index;
    public String ssid;
    public int channel;
    public int rssi;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getSum_ap() {
        return sum_ap;
    }

    public void setSum_ap(int sum_ap) {
        this.sum_ap = sum_ap;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }


}
