/*
 * Holds one scheduled time band tied to a linkage and moves it through an Android Parcel and
 * through fastjson. The enabled state is stored as an int but exposed as a boolean, and the
 * linkage name can be read and written under two property names.
 */
package com.evririo.aqara.ifttt.homealert.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class TimeBandEntity implements Parcelable {
    public String scheduleId;
    public String mBeginTimeBand;
    public int mEnable;
    public String mLinkageId;
    public String mLinkageName;

    public String getBeginTimeBand() {
        return mBeginTimeBand;
    }

    /**
     * Only exactly 1 counts as enabled; 0 or any other int, such as 2 read from a parcel, gives
     * false.
     */
    public boolean getEnable() {
        return mEnable == 1;
    }

    public String getLinkageId() {
        return mLinkageId;
    }

    public String getLinkageName() {
        return mLinkageName;
    }

    /**
     * Maps the JSON key name onto mLinkageName, so name and linkageName read the same field.
     */
    @JSONField(name = "name")
    public String getName() {
        return mLinkageName;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setBeginTimeBand(String beginTimeBand) {
        mBeginTimeBand = beginTimeBand;
    }

    public void setEnable(boolean enable) {
        mEnable = enable ? 1 : 0;
    }

    public void setLinkageId(String linkageId) {
        mLinkageId = linkageId;
    }

    public void setLinkageName(String linkageName) {
        mLinkageName = linkageName;
    }

    /**
     * Also writes mLinkageName, so if both name and linkageName are set, whichever is applied last
     * wins.
     */
    @JSONField(name = "name")
    public void setName(String name) {
        mLinkageName = name;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Starts with empty strings instead of nulls and with the band enabled (1). The Parcel
     * constructor does not use these defaults.
     */
    public TimeBandEntity() {
        scheduleId = "";
        mLinkageName = "";
        mLinkageId = "";
        this.mBeginTimeBand = "";
        this.mEnable = 1;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor below must read these five values in this same order.
        dest.writeString(this.scheduleId);
        dest.writeString(this.mBeginTimeBand);
        dest.writeInt(this.mEnable);
        dest.writeString(this.mLinkageId);
        dest.writeString(this.mLinkageName);
    }

    public TimeBandEntity(Parcel in) {
        this.scheduleId = in.readString();
        this.mBeginTimeBand = in.readString();
        this.mEnable = in.readInt();
        this.mLinkageId = in.readString();
        this.mLinkageName = in.readString();
    }

    public static final Parcelable.Creator<TimeBandEntity> CREATOR = new Parcelable.Creator<TimeBandEntity>() {
        @Override
        public TimeBandEntity createFromParcel(Parcel source) {
            return new TimeBandEntity(source);
        }

        @Override
        public TimeBandEntity[] newArray(int size) {
            return new TimeBandEntity[size];
        }
    };

    /**
     * Copies through the default constructor and field assignments instead of super.clone(), so
     * Cloneable is not needed. The copy shares the same String objects, which cannot change.
     */
    @Override
    public TimeBandEntity clone() {
        TimeBandEntity entity = new TimeBandEntity();
        entity.mBeginTimeBand = mBeginTimeBand;
        entity.mLinkageName = mLinkageName;
        entity.mLinkageId = mLinkageId;
        entity.scheduleId = scheduleId;
        entity.mEnable = mEnable;
        return entity;
    }
}
