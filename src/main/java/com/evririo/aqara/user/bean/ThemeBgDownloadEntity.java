/*
 * Describes a background picture download by adding an id and a name to the base download entity's
 * fields, and lets it travel through a Parcel. writeToParcel writes the base fields first, then
 * picId and picName, and the Parcel constructor reads them back in that same order, so both sides
 * must change together.
 */
package com.evririo.aqara.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.application.base.BaseDownloadEntity;

public class ThemeBgDownloadEntity extends BaseDownloadEntity {

    public String picId;
    public String picName;

    public String getPicId() {
        return picId;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.picId);
        dest.writeString(this.picName);
    }

    public ThemeBgDownloadEntity() {

    }

    public ThemeBgDownloadEntity(String downLoadURL, String path, String id, String name, boolean isDowloaded) {
        super(downLoadURL, path, isDowloaded);
        this.picId = id;
        this.picName = name;
    }
    /**
     * super(in) consumes the base fields before picId and picName are read, mirroring
     * writeToParcel; reordering either side shifts every later value.
     */
    public ThemeBgDownloadEntity(Parcel in) {
        super(in);
        this.picId = in.readString();
        this.picName = in.readString();
    }

    /**
     * CREATOR rebuilds instances through the Parcel constructor above.
     */
    public static final Parcelable.Creator<ThemeBgDownloadEntity> CREATOR = new Parcelable.Creator<ThemeBgDownloadEntity>() {
        @Override
        public ThemeBgDownloadEntity createFromParcel(Parcel source) {
            return new ThemeBgDownloadEntity(source);
        }

        @Override
        public ThemeBgDownloadEntity[] newArray(int size) {
            return new ThemeBgDownloadEntity[size];
        }
    };

}
