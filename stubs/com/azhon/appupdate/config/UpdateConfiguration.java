// Stand-in for com.azhon.appupdate.config.UpdateConfiguration of the azhon AppUpdate library
// (app update download manager), which no package registry serves. It holds only the settings
// that the app sets; DownloadManager reads them.
package com.azhon.appupdate.config;

import android.app.NotificationChannel;

public class UpdateConfiguration {
    private boolean enableLog = true;
    private boolean showNotification = true;
    private boolean jumpInstallPage = true;
    // In the library this only shapes its own update dialog, which the app does not use.
    private boolean forcedUpgrade = false;
    private int notifyId = 1011;
    private NotificationChannel notificationChannel;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public UpdateConfiguration setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public UpdateConfiguration setNotificationChannel(NotificationChannel notificationChannel) {
        this.notificationChannel = notificationChannel;
        return this;
    }

    public NotificationChannel getNotificationChannel() {
        return notificationChannel;
    }
}
