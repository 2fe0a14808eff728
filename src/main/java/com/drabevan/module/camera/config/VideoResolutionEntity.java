/*
 * Describes one selectable video resolution: a string resource id for its label, a type, a value,
 * and a height and width in pixels. It is Parcelable so it can be written into lists carried
 * inside CameraPageConfigEntity; writeToParcel and the Parcel constructor use the same field
 * order.
 */
package com.drabevan.module.camera.config;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoResolutionEntity implements Parcelable {
    public static final Parcelable.Creator<VideoResolutionEntity> CREATOR = new Parcelable.Creator<VideoResolutionEntity>() {
        @Override
        public VideoResolutionEntity createFromParcel(Parcel parcel) {
            return new VideoResolutionEntity(parcel);
        }

        @Override
        public VideoResolutionEntity[] newArray(int i) {
            return new VideoResolutionEntity[i];
        }
    };
    public int height = 0;
    public int nameResId;
    public int type;
    public int value;
    public int width = 0;

    /**
     * Height comes before width in the arguments, so (…, 1080, 1920) gives height 1080 and width
     * 1920.
     */
    public VideoResolutionEntity(int nameResId, int type, int value, int height, int width) {
        this.nameResId = nameResId;
        this.type = type;
        this.value = value;
        this.height = height;
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getHeight() {
        return this.height;
    }

    public int getNameResId() {
        return this.nameResId;
    }

    public int getType() {
        return this.type;
    }

    public int getValue() {
        return this.value;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        // The order nameResId, type, value, height, width must match the reads in the Parcel
        // constructor.
        p.writeInt(this.nameResId);
        p.writeInt(this.type);
        p.writeInt(this.value);
        p.writeInt(this.height);
        p.writeInt(this.width);
    }

    /**
     * The field initializers run first, then every field is read from the Parcel in the written
     * order.
     */
    public VideoResolutionEntity(Parcel p) {
        this.nameResId = p.readInt();
        this.type = p.readInt();
        this.value = p.readInt();
        this.height = p.readInt();
        this.width = p.readInt();
    }
}
