/*
 * Describes one download as a save name, a source url, whether it has begun and an int progress,
 * all kept in public fields with accessors. It is Parcelable: the four fields are written in
 * order, with the boolean stored as one byte, and read back in the same order.
 */
package com.evririo.aqara.application.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseDownloadEntity implements Parcelable {
    public String saveName;
    public String url;
    public boolean isBeginDownload = false;
    public int progress = 0;

    public BaseDownloadEntity() {
    }

    /**
     * Returns saveName unchanged, or null when it is unset.
     */
    public String getFolderRelativePath() {
        if (saveName != null) {
            return saveName;
        }
        return null;
    }

    public int getProgress() {
        return progress;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBeginDownload() {
        return isBeginDownload;
    }

    public void setBeginDownload(boolean beginDownload) {
        isBeginDownload = beginDownload;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Progress keeps its default of 0.
     */
    public BaseDownloadEntity(String saveName, String url, boolean isBeginDownload) {
        this.saveName = saveName;
        this.url = url;
        this.isBeginDownload = isBeginDownload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.saveName);
        dest.writeString(this.url);
        // The boolean is stored as 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isBeginDownload ? (byte) 1 : (byte) 0);
        dest.writeInt(this.progress);
    }

    public BaseDownloadEntity(Parcel in) {
        this.saveName = in.readString();
        this.url = in.readString();
        this.isBeginDownload = in.readByte() != 0;
        this.progress = in.readInt();
    }

    /**
     * Parcelable factory that rebuilds entries through the Parcel constructor.
     */
    public static final Creator<BaseDownloadEntity> CREATOR = new Creator<BaseDownloadEntity>() {
        @Override
        public BaseDownloadEntity createFromParcel(Parcel source) {
            return new BaseDownloadEntity(source);
        }

        @Override
        public BaseDownloadEntity[] newArray(int size) {
            return new BaseDownloadEntity[size];
        }
    };
}
