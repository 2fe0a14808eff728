/*
 * Holds one color choice that can be passed between Android components as a Parcel. The color
 * string and both selection fields are written and read back in the same order, so an instance
 * survives a round trip unchanged.
 */
package com.drabevan.module.camera.addevent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorEntity implements Parcelable {

    public String color;
    public int selected;
    /**
     * This flag is separate from the int selected field. setSelected(boolean) and setSelected(int)
     * are overloads, and each one changes only its own field.
     */
    public boolean isSelected;

    public ColorEntity() {
    }

    public String getColor() {
        return this.color;
    }

    public int getSelected() {
        return this.selected;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.color);
        parcel.writeInt(this.selected);
        parcel.writeByte(this.isSelected ? (byte) 1 : 0);
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Reads must follow writeToParcel's order exactly: a string, an int, then one byte in which
     * any nonzero value means selected.
     */
    public ColorEntity(Parcel parcel) {
        this.color = parcel.readString();
        this.selected = parcel.readInt();
        this.isSelected = parcel.readByte() != 0;
    }

    public static final Creator<ColorEntity> CREATOR = new Creator<ColorEntity>() {
        public ColorEntity createFromParcel(Parcel parcel) {
            return new ColorEntity(parcel);
        }

        public ColorEntity[] newArray(int size) {
            return new ColorEntity[size];
        }
    };
}
