/*
 * Holds one grid item of a light-profile configuration and carries it across Android Parcels. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds items through that constructor. The data field is never written to the parcel, so after
 * a round trip it comes back null.
 */
package com.evririo.aqara.device.devicewidgets.configlightprofiles;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfilesGridItemBean implements Parcelable {


    public String value = "";
    public String name = "";
    public String icon = "";
    /**
     * Starts at Integer.MIN_VALUE rather than 0; it is parceled as a plain int, so the value
     * survives a round trip unchanged.
     */
    public int iconColor = Integer.MIN_VALUE;
    public String nextPage = "";
    public String subType;
    public boolean isEditable = false;
    public boolean selected = false;
    public String iconURI = "";
    /**
     * Kept only in memory, since writeToParcel does not include it.
     */
    public Object data;
    public String sceneMode;
    public String params;
    public String state;
    public String seqId;

    public ProfilesGridItemBean() {
    }

    /**
     * Mirrors writeToParcel step by step. Swapping any two reads, for example iconURI and subType,
     * would silently put each value in the other field.
     */
    public ProfilesGridItemBean(Parcel in) {
        value = in.readString();
        name = in.readString();
        icon = in.readString();
        iconColor = in.readInt();
        nextPage = in.readString();
        // Each boolean is one byte; any nonzero byte reads back as true.
        isEditable = in.readByte() != 0;
        selected = in.readByte() != 0;
        iconURI = in.readString();
        subType = in.readString();
        sceneMode = in.readString();
        params = in.readString();
        state = in.readString();
        seqId = in.readString();
    }

    /**
     * Parcelable requires this static creator to rebuild items and arrays from a Parcel.
     */
    public static final Creator<ProfilesGridItemBean> CREATOR = new Creator<ProfilesGridItemBean>() {
        @Override
        public ProfilesGridItemBean createFromParcel(Parcel in) {
            return new ProfilesGridItemBean(in);
        }

        @Override
        public ProfilesGridItemBean[] newArray(int size) {
            // The new array holds only nulls; the framework fills it.
            return new ProfilesGridItemBean[size];
        }
    };

    public Object getData() {
        return data;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconColor() {
        return iconColor;
    }

    public String getIconURI() {
        return iconURI;
    }

    public String getName() {
        return name;
    }

    public String getNextPage() {
        return nextPage;
    }

    public String getParams() {
        return params;
    }

    public String getSceneMode() {
        return sceneMode;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getState() {
        return state;
    }

    public String getSubType() {
        return subType;
    }

    public String getValue() {
        return value;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public void setIconURI(String iconURI) {
        this.iconURI = iconURI;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setSceneMode(String sceneMode) {
        this.sceneMode = sceneMode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, and the Parcel constructor depends on it.
        dest.writeString(value);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(iconColor);
        dest.writeString(nextPage);
        // Booleans are stored as 1 or 0.
        dest.writeByte((byte) (isEditable ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        // iconURI is written before subType even though subType is declared first; the constructor
        // reads them in this same order.
        dest.writeString(iconURI);
        dest.writeString(subType);
        dest.writeString(sceneMode);
        dest.writeString(params);
        dest.writeString(state);
        dest.writeString(seqId);
    }
}
