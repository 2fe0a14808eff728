/*
 * Holds one block's fields and carries them through a Parcel, so lists of blocks can travel in
 * Bundles, such as the "data" argument the picker's view model reads. The Parcel constructor reads
 * the fields in the exact order writeToParcel writes them, so the two must always change together.
 * Getters and setters are plain field access.
 */
package com.evririo.aqara.shortcut.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A block (card) of a panel as the shortcut picker lists it and hands it between pages: its
 * subject and index, its name and position name, its icon, its function ("device", "linkage",
 * "type_info", "scene") and its access ("r", "rw", "w").
 */
public class ShortcutDeviceInfo implements Parcelable {
    private String subjectId;
    private int index;
    private String name;
    private String positionName;
    private String iconId;
    private String function;
    private String access;

    public ShortcutDeviceInfo() {
    }

    /**
     * The read order must match writeToParcel: subjectId, index, name, positionName, iconId,
     * function, access. A mismatch shifts every later field.
     */
    protected ShortcutDeviceInfo(Parcel in) {
        subjectId = in.readString();
        index = in.readInt();
        name = in.readString();
        positionName = in.readString();
        iconId = in.readString();
        function = in.readString();
        access = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so an unset string field is written as null and read
        // back as null.
        dest.writeString(subjectId);
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeString(positionName);
        dest.writeString(iconId);
        dest.writeString(function);
        dest.writeString(access);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances, for example when a Bundle's
     * getParcelableArrayList reads them back.
     */
    public static final Creator<ShortcutDeviceInfo> CREATOR = new Creator<ShortcutDeviceInfo>() {
        @Override
        public ShortcutDeviceInfo createFromParcel(Parcel in) {
            return new ShortcutDeviceInfo(in);
        }

        @Override
        public ShortcutDeviceInfo[] newArray(int size) {
            return new ShortcutDeviceInfo[size];
        }
    };

    /**
     * The picker counts two entries as the same block when subjectId and index both match. These
     * two fields are therefore the identity; name and the other fields play no part in it.
     */
    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }
}
