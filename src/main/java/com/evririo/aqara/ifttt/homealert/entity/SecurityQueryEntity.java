/*
 * Holds the state of one security linkage as returned by a query: enable flag, group and linkage
 * ids, name, options, configured state, arming and alarm times with their delays, and an icon id.
 * isOpen, isConfigured and isBasicLinkage turn the int codes into booleans. The entity passes
 * between components as a Parcelable whose field sequence must match in writeToParcel and the
 * Parcel constructor.
 */
package com.evririo.aqara.ifttt.homealert.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

public class SecurityQueryEntity implements Parcelable {
    public int enable;

    public String linkageGroupId;

    public String linkageId;

    public String name;

    public int options;

    public int state;

    /**
     * The four long fields are written and read together in this order: arming start, arming
     * delay, alarm start, alarm delay. Reordering them on one side only would mix up the values
     * without any error.
     */
    public long armingStartTime;

    public long delayArmingTime;

    public long alarmStartTime;

    public long delayAlarmTime;

    public String iconId;

    public SecurityQueryEntity() {
    }

    public long getAlarmStartTime() {
        return alarmStartTime;
    }

    public long getArmingStartTime() {
        return armingStartTime;
    }

    public long getDelayAlarmTime() {
        return delayAlarmTime;
    }

    public long getDelayArmingTime() {
        return delayArmingTime;
    }

    public int getEnable() {
        return enable;
    }

    /**
     * Returns an empty string for a null or empty icon id, so callers never get null. For example,
     * null gives "" and "a" gives "a". The raw field, and so the parcel, can still hold null.
     */
    public String getIconId() {
        if (TextUtils.isEmpty(iconId)) {
            return "";
        }
        return iconId;
    }

    public String getLinkageGroupId() {
        return linkageGroupId;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public String getName() {
        return name;
    }

    public int getOptions() {
        return options;
    }

    public int getState() {
        return state;
    }

    /**
     * Same rule as in LinkageInfoEntity: options 0 means basic, and any other value gives false.
     */
    public boolean isBasicLinkage() {
        return options == 0;
    }

    public boolean isConfigured() {
        //1：表示已经配置
        return state == 1;
    }

    /**
     * Only enable equal to 1 counts as open. Both 0 and 2 give false.
     */
    public boolean isOpen() {
        return enable == 1;

    }

    public void setAlarmStartTime(long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public void setArmingStartTime(long armingStartTime) {
        this.armingStartTime = armingStartTime;
    }

    public void setDelayAlarmTime(long delayAlarmTime) {
        this.delayAlarmTime = delayAlarmTime;
    }

    public void setDelayArmingTime(long delayArmingTime) {
        this.delayArmingTime = delayArmingTime;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setLinkageGroupId(String linkageGroupId) {
        this.linkageGroupId = linkageGroupId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.enable);
        parcel.writeString(this.linkageGroupId);
        parcel.writeString(this.linkageId);
        parcel.writeString(this.name);
        parcel.writeInt(this.options);
        parcel.writeInt(this.state);
        parcel.writeLong(this.armingStartTime);
        parcel.writeLong(this.delayArmingTime);
        parcel.writeLong(this.alarmStartTime);
        parcel.writeLong(this.delayAlarmTime);
        parcel.writeString(this.iconId);
    }

    public SecurityQueryEntity(Parcel in) {
        this.enable = in.readInt();
        this.linkageGroupId = in.readString();
        this.linkageId = in.readString();
        this.name = in.readString();
        this.options = in.readInt();
        this.state = in.readInt();
        this.armingStartTime = in.readLong();
        this.delayArmingTime = in.readLong();
        this.alarmStartTime = in.readLong();
        this.delayAlarmTime = in.readLong();
        this.iconId = in.readString();
    }

    @Keep
    public static final Parcelable.Creator<SecurityQueryEntity> CREATOR = new Parcelable.Creator<SecurityQueryEntity>() {
        @Override
        public SecurityQueryEntity createFromParcel(Parcel source) {
            return new SecurityQueryEntity(source);
        }

        @Override
        public SecurityQueryEntity[] newArray(int size) {
            return new SecurityQueryEntity[size];
        }
    };
}
