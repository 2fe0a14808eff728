/*
 * Parcelable model of one ringtone entry: music id, name, length, source and upload paths, owning
 * device id, and flags and progress for the upload flow. setPath derives realPath from the source
 * path, and mp3 sources point to a cached .aac file. writeToParcel and the Parcel constructor must
 * keep the same field order. inflate copies every field from another item.
 */
package com.evririo.aqara.ring.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class RingItem implements Parcelable {

    public String musicId;
    public String musicName;
    /**
     * Stays -1 until a setter, inflate or the Parcel constructor gives it a value.
     */
    public int musicLength = -1;
    public String path;
    /**
     * Upload file path, set by setPath; RingUploadService also uses it as the queue key, so two
     * items with the same realPath count as one upload.
     */
    public String realPath;
    public boolean isFake = false;
    public boolean isCustom = false;
    public boolean isSelect = false;
    public boolean isUploadFail = false;
    public boolean isUnUploaded = false;
    public boolean shouldRemoveFile = false;
    /**
     * RingUploadService treats this as a percentage, counting 100 per queued item when it sums
     * overall progress.
     */
    public int progress = 0;
    public String did;

    public RingItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * made on the other, or later fields are read from the wrong bytes.
     */
    public RingItem(Parcel in) {
        musicId = in.readString();
        musicName = in.readString();
        musicLength = in.readInt();
        path = in.readString();
        realPath = in.readString();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        isFake = in.readByte() != 0;
        isCustom = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        isUploadFail = in.readByte() != 0;
        isUnUploaded = in.readByte() != 0;
        shouldRemoveFile = in.readByte() != 0;
        progress = in.readInt();
        did = in.readString();
    }

    public static final Creator<RingItem> CREATOR = new Creator<RingItem>() {
        @Override
        public RingItem createFromParcel(Parcel in) {
            return new RingItem(in);
        }

        @Override
        public RingItem[] newArray(int size) {
            return new RingItem[size];
        }
    };

    public String getDid() {
        return did;
    }

    public String getMusicId() {
        return musicId;
    }

    public int getMusicLength() {
        return musicLength;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    public String getRealPath() {
        return realPath;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isFake() {
        return isFake;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShouldRemoveFile() {
        return shouldRemoveFile;
    }

    public boolean isUnUploaded() {
        return isUnUploaded;
    }

    public boolean isUploadFail() {
        return isUploadFail;
    }

    /**
     * Copies all thirteen fields from ringItem into this instance; String fields share the same
     * objects, and a null ringItem throws NullPointerException.
     */
    public void inflate(RingItem ringItem) {
        musicId = ringItem.musicId;
        musicName = ringItem.musicName;
        musicLength = ringItem.musicLength;
        path = ringItem.path;
        realPath = ringItem.realPath;
        isFake = ringItem.isFake;
        isCustom = ringItem.isCustom;
        isSelect = ringItem.isSelect;
        isUploadFail = ringItem.isUploadFail;
        isUnUploaded = ringItem.isUnUploaded;
        shouldRemoveFile = ringItem.shouldRemoveFile;
        progress = ringItem.progress;
        did = ringItem.did;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicLength(int musicLength) {
        this.musicLength = musicLength;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    /**
     * musicName is taken from the argument only when none is set yet, so an existing name wins and
     * also names the cache file. For example, path "/sdcard/a.mp3" with name "bell" gives realPath
     * "<cacheDir>/bell.aac"; any other suffix keeps realPath equal to path. A null path throws
     * NullPointerException.
     */
    public void setPath(Context context, String path, String musicName) {
        this.path = path;
        if (this.musicName == null) {
            this.musicName = musicName;
        }
        if (path.endsWith(".mp3")) {
            realPath = context.getCacheDir() + "/" + this.musicName + ".aac";
        } else {
            realPath = path;
        }

    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShouldRemoveFile(boolean shouldRemoveFile) {
        this.shouldRemoveFile = shouldRemoveFile;
    }

    public void setUnUploaded(boolean unUploaded) {
        isUnUploaded = unUploaded;
    }

    public void setUploadFail(boolean uploadFail) {
        isUploadFail = uploadFail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, with each boolean as a 0 or 1
     * byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(musicId);
        dest.writeString(musicName);
        dest.writeInt(musicLength);
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeByte((byte) (isFake ? 1 : 0));
        dest.writeByte((byte) (isCustom ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isUploadFail ? 1 : 0));
        dest.writeByte((byte) (isUnUploaded ? 1 : 0));
        dest.writeByte((byte) (shouldRemoveFile ? 1 : 0));
        dest.writeInt(progress);
        dest.writeString(did);
    }
}
