/*
 * Describes a theme package download by adding a theme and a version to the base download entity's
 * fields, and lets it travel through a Parcel. writeToParcel writes the base fields first, then
 * theme and version, and the Parcel constructor reads them back in that same order, so both sides
 * must change together.
 */
package com.evririo.aqara.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.application.base.BaseDownloadEntity;

public class ThemeDownloadEntity extends BaseDownloadEntity {

    public String theme;

    public String version;

    public String getTheme() {
        return theme;
    }

    public String getVersion() {
        return version;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.theme);
        dest.writeString(this.version);
    }

    public ThemeDownloadEntity() {

    }

    /**
     * The URL, path and downloaded flag go to the base class; theme and version are kept here.
     */
    public ThemeDownloadEntity(String downLoadURL, String path, String theme, String version, boolean isDowloaded) {
        super(downLoadURL, path, isDowloaded);
        this.theme = theme;
        this.version = version;
    }
    /**
     * super(in) consumes the base fields before theme and version are read, mirroring
     * writeToParcel.
     */
    public ThemeDownloadEntity(Parcel in) {
        super(in);
        this.theme = in.readString();
        this.version = in.readString();
    }

    public static final Parcelable.Creator<ThemeDownloadEntity> CREATOR = new Parcelable.Creator<ThemeDownloadEntity>() {
        @Override
        public ThemeDownloadEntity createFromParcel(Parcel source) {
            return new ThemeDownloadEntity(source);
        }

        @Override
        public ThemeDownloadEntity[] newArray(int size) {
            return new ThemeDownloadEntity[size];
        }
    };

}
