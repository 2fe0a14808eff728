/*
 * Holds one package entry of the upgrade answer as plain public fields with matching getters and
 * setters. Extra key/value settings travel in configs.
 */
package com.evririo.aqara.user.minepage.setting.view.about.bean;

import java.util.List;

/**
 * An app package the upgrade query offers: its version, where to download it, and how the update
 * is pushed (strategy).
 */
public class AppPackageInfo {
    public String appName;
    public String appVersion;
    public String downloadURL;
    /**
     * Kept as a String, so any size arithmetic needs parsing first.
     */
    public String fileSize;
    /**
     * A raw int code. Its meanings are not defined in this class.
     */
    public int strategy;
    public String updateLog;
    /**
     * Stays null until set, so readers must check it before iterating.
     */
    public List<AppPackageConfig> configs;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public List<AppPackageConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(List<AppPackageConfig> configs) {
        this.configs = configs;
    }
}
