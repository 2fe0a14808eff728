package com.evririo.aqara.ifttt.homealert.alertlistpage;

import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;

import org.jetbrains.annotations.NotNull;

/**
 * One security mode of the home alert as its tile in the alert list (HomeAlertItemViewBinder)
 * shows it.
 */
public final class HomeAlertItemBean {
    @NotNull
    private final SecurityStatusBean securityStatus;

    public HomeAlertItemBean(@NotNull SecurityStatusBean securityStatus) {
        this.securityStatus = securityStatus;
    }

    @NotNull
    public SecurityStatusBean getSecurityStatus() {
        return securityStatus;
    }
}
