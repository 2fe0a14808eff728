/*
 * Pairs a remark string with a selection flag and parcels both. Each constructor needs either a
 * remark or a Parcel, so no instance is created empty.
 */
package com.evririo.aqara.position.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RemarkEntity implements Parcelable {
    public static final Creator<RemarkEntity> CREATOR = new Creator<RemarkEntity>() {
        @Override
        public RemarkEntity createFromParcel(Parcel source) {
            return new RemarkEntity(source);
        }

        @Override
        public RemarkEntity[] newArray(int size) {
            return new RemarkEntity[size];
        }
    };
    public String remark;
    /**
     * Stays false until setSelected is called.
     */
    public boolean isSelected;

    public RemarkEntity(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
        // The flag travels as a byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public RemarkEntity(Parcel in) {
        this.remark = in.readString();
        this.isSelected = in.readByte() != 0;
    }
}
