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

    public SecurityStatusBean(@NotNull SecurityQueryEntity entity) {
        this.linkageId = entity.getLinkageId();
        this.linkageGroupId = entity.getLinkageGroupId();
        this.securityName = entity.getName() != null ? entity.getName() : "";
        this.iconId = entity.getIconId();
        this.configured = entity.isConfigured();
        this.closed = !entity.isOpen();
        this.armingStartTime = entity.getArmingStartTime();
        this.delayArmingTime = entity.getDelayArmingTime();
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
}
