/*
 * Holds four network details as strings, each starting as "-" until a setter replaces it, and
 * prints all four in toString.
 */
package com.evririo.aqara.device.settingpage.view.utils;

import androidx.annotation.Keep;

@Keep
public class NetWorkBean {
    public String ssid = "-";
    public String lanIp = "-";
    public String hwMac = "-";
    public String rssi = "-";

    public String getHwMac() {
        return hwMac;
    }

    public String getLanIp() {
        return lanIp;
    }

    public String getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public void setHwMac(String hwMac) {
        this.hwMac = hwMac;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        return "NetWorkBean{" +
                "ssid='" + ssid + '\'' +
                ", lanIp='" + lanIp + '\'' +
                ", hwMac='" + hwMac + '\'' +
                ", rssi='" + rssi + '\'' +
                '}';
    }
}
