/*
 * Holds the description of one firmware upgrade: version, release date, change log, target part,
 * whether it is forced, download location and an integer time estimate. Fields are public and also
 * reachable through getters and setters, and @Keep stops code shrinking from stripping or renaming
 * them.
 */
package com.evririo.aqara.device.devicepage.gateway.firmware.bean;

import androidx.annotation.Keep;

@Keep
public class UpgradeFirmwareBean {

    /**
     * These are the values the part field is meant to hold, but part is a free string and nothing
     * here checks it against them.
     */
    public static final String PART_AI = "ai";
    public static final String PART_ZIGBEE = "zigbee";
    public static final String PART_MAIN = "main";
    
    
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getUpgradeTakesTime() {
        return upgradeTakesTime;
    }

    public void setUpgradeTakesTime(int upgradeTakesTime) {
        this.upgradeTakesTime = upgradeTakesTime;
    }

    /**
     * String fields start as empty strings rather than null, so getters on a bean that was never
     * filled return "" instead of null.
     */
    public String firmwareVersion = "";
    public String releaseDate = "";
    public String updateLog = "";
    public String part = "";
    public boolean isForce;
    public String downloadUrl = "";
    public int upgradeTakesTime; // 升级耗时
}
