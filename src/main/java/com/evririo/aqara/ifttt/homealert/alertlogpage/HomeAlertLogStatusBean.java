package com.evririo.aqara.ifttt.homealert.alertlogpage;

import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;

import org.jetbrains.annotations.Nullable;

/**
 * The home alert's state as the home page's security tiles (HomeSecurityView, HomeAlertView) show it:
 * the status (their STATUS_ / STATE_ values: 0 off, 1 guarding, 2 7x24 guard, 3 alarming, 4 alarmed,
 * 5 not confirmed, 6 offline) and the security mode that is on, if any.
 */
public class HomeAlertLogStatusBean {
    private final int status;
    @Nullable
    private final SecurityStatusBean securityStatusBean;

    public HomeAlertLogStatusBean(int status, @Nullable SecurityStatusBean securityStatusBean) {
        this.status = status;
        this.securityStatusBean = securityStatusBean;
    }

    public int getStatus() {
        return status;
    }

    @Nullable
    public SecurityStatusBean getSecurityStatusBean() {
        return securityStatusBean;
    }
}
