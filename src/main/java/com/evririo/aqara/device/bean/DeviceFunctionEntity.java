/*
 * Describes one device function: attribute names, name, style, version code, UI element and its
 * widget list. It can be read from JSON and passed between Android components as a Parcelable.
 * Both widget accessors pin the JSON key to "widgets". writeToParcel and the Parcel constructor
 * must keep the same field order, because a Parcel is read back in sequence; widgets travel
 * through PelraRoEntity.CREATOR.
 */
package com.evririo.aqara.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.device.PelraRoEntity;

import java.util.ArrayList;
import java.util.List;

public class DeviceFunctionEntity implements Parcelable {
    public List<String> attrs = new ArrayList();
    public String name = "";
    public String style = "";
    public String versionCode = "";
    public List<PelraRoEntity> widgets = new ArrayList();
    public String uiElement = "";

    public List<String> getAttrs() {
        return this.attrs;
    }

    public String getName() {
        return this.name;
    }

    public String getStyle() {
        return this.style;
    }

    public String getUiElement() {
        return this.uiElement;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    @JSONField(name = "widgets")
    public List<PelraRoEntity> getWidgets() {
        return this.widgets;
    }

    public void setAttrs(List<String> attrs) {
        this.attrs = attrs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setUiElement(String uiElement) {
        this.uiElement = uiElement;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @JSONField(name = "widgets")
    public void setWidgets(List<PelraRoEntity> widgets) {
        this.widgets = widgets;
    }

    public DeviceFunctionEntity() {
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in this order: attrs, name, style, versionCode, widgets, uiElement. Any change here
     * needs the same change in the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.attrs);
        parcel.writeString(this.name);
        parcel.writeString(this.style);
        parcel.writeString(this.versionCode);
        parcel.writeTypedList(this.widgets);
        parcel.writeString(this.uiElement);
    }

    /**
     * Reads fields in the order they were written. Strings written as null come back as null,
     * overriding the empty-string defaults.
     */
    public DeviceFunctionEntity(Parcel parcel) {
        this.attrs = parcel.createStringArrayList();
        this.name = parcel.readString();
        this.style = parcel.readString();
        this.versionCode = parcel.readString();
        this.widgets = parcel.createTypedArrayList(PelraRoEntity.CREATOR);
        this.uiElement = parcel.readString();
    }

    /**
     * Android uses this creator to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<DeviceFunctionEntity> CREATOR = new Creator<DeviceFunctionEntity>() {
        public DeviceFunctionEntity createFromParcel(Parcel source) {
            return new DeviceFunctionEntity(source);
        }

        public DeviceFunctionEntity[] newArray(int size) {
            return new DeviceFunctionEntity[size];
        }
    };
}
