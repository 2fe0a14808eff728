package app.alert.log;

import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;

import org.jetbrains.annotations.NotNull;

/**
 * The status row of the home alert log page: one security mode of the home and whether an alarm
 * of it is going on.
 */
public final class AlertLogBean {
    @NotNull
    private final SecurityStatusBean securityStatus;
    private final boolean alarming;

    public AlertLogBean(@NotNull SecurityStatusBean securityStatus, boolean alarming) {
        this.securityStatus = securityStatus;
        this.alarming = alarming;
    }

    @NotNull
    public SecurityStatusBean getSecurityStatus() {
        return securityStatus;
    }

    public boolean isAlarming() {
        return alarming;
    }
}
