package com.evririo.aqara.ifttt.homealert.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One security mode (guard linkage) of the home as the home alert pages show it: its linkage,
 * name and icon, whether it is configured and open, and the arming delay still running after it
 * was turned on. Built from the security list query (SecurityQueryEntity).
 */
public class SecurityStatusBean implements Parcelable {
    @Nullable
    private final String linkageId;
    @Nullable
    private final String linkageGroupId;
    @NotNull
    private final String securityName;
    @NotNull
    private final String iconId;
    private final boolean configured;
    private boolean closed;
    /** When the arming started (ms) and how long the arming delay lasts (s). */
    private final long armingStartTime;
    private final long delayArmingTime;
    /** When an alarm of the mode started (ms; 0 none) and how long its alarm delay lasts (s). */
    private final long alarmStartTime;
    private final long delayAlarmTime;
    /** Shown state of the mode's tile (HomeAlertItemViewBinder): turning on or off, gateway offline, display level. */
    private boolean loading;
    private boolean offLine;
    private int securityLevel;

    public SecurityStatusBean(@NotNull SecurityQueryEntity entity) {
        this.linkageId = entity.getLinkageId();
        this.linkageGroupId = entity.getLinkageGroupId();
        this.securityName = entity.getName() != null ? entity.getName() : "";
        this.iconId = entity.getIconId();
        this.configured = entity.isConfigured();
        this.closed = !entity.isOpen();
        this.armingStartTime = entity.getArmingStartTime();
        this.delayArmingTime = entity.getDelayArmingTime();
        this.alarmStartTime = entity.getAlarmStartTime();
        this.delayAlarmTime = entity.getDelayAlarmTime();
    }

    protected SecurityStatusBean(Parcel in) {
        linkageId = in.readString();
        linkageGroupId = in.readString();
        securityName = in.readString();
        iconId = in.readString();
        configured = in.readByte() != 0;
        closed = in.readByte() != 0;
        armingStartTime = in.readLong();
        delayArmingTime = in.readLong();
        alarmStartTime = in.readLong();
        delayAlarmTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(linkageId);
        dest.writeString(linkageGroupId);
        dest.writeString(securityName);
        dest.writeString(iconId);
        dest.writeByte((byte) (configured ? 1 : 0));
        dest.writeByte((byte) (closed ? 1 : 0));
        dest.writeLong(armingStartTime);
        dest.writeLong(delayArmingTime);
        dest.writeLong(alarmStartTime);
        dest.writeLong(delayAlarmTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecurityStatusBean> CREATOR = new Creator<SecurityStatusBean>() {
        @Override
        public SecurityStatusBean createFromParcel(Parcel in) {
            return new SecurityStatusBean(in);
        }

        @Override
        public SecurityStatusBean[] newArray(int size) {
            return new SecurityStatusBean[size];
        }
    };

    @Nullable
    public String getLinkageId() {
        return linkageId;
    }

    @Nullable
    public String getLinkageGroupId() {
        return linkageGroupId;
    }

    @NotNull
    public String getSecurityName() {
        return securityName;
    }

    @NotNull
    public String getIconId() {
        return iconId;
    }

    public boolean isConfigured() {
        return configured;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /** The seconds left of the arming delay; 0 when the mode is closed or the delay is over. */
    public int getDelaySeconds() {
        if (closed || delayArmingTime <= 0 || armingStartTime <= 0) {
            return 0;
        }
        long left = delayArmingTime - (System.currentTimeMillis() - armingStartTime) / 1000L;
        return left > 0 ? (int) left : 0;
    }

    /** Whether the mode was turned on and its arming delay is still running. */
    public boolean isDelay() {
        return getDelaySeconds() > 0;
    }

    /** The seconds left of the arming delay, as the tile's countdown shows them. */
    public int getCountDownSeconds() {
        return getDelaySeconds();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isOffLine_2() {
        return offLine;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * The level of a mode that is on: 3 guarding, 11 an alarm whose alarm delay is still running,
     * 12 alarming.
     */
    public void parseAlarmLevel() {
        if (alarmStartTime <= 0) {
            securityLevel = 3;
        } else if (delayAlarmTime * 1000L > System.currentTimeMillis() - alarmStartTime) {
            securityLevel = 11;
        } else {
            securityLevel = 12;
        }
    }
}
