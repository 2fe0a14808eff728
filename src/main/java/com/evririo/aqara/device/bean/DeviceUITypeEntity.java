/*
 * Describes a widget by id, version and name, plus a list of PelraRoEntity. fastjson maps the JSON
 * key "widgetIds" onto that list through the annotated getter and setter. writeToParcel writes the
 * three strings and then the list, and the Parcel constructor reads them back in exactly that
 * order.
 */
package com.evririo.aqara.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.device.PelraRoEntity;

import java.util.ArrayList;

public class DeviceUITypeEntity implements Parcelable {

    public String widgetId;
    public String version;
    public String name;
    /**
     * Starts empty so the getter returns a list until the setter or fastjson replaces it; the
     * setter stores null as given.
     */
    public ArrayList<PelraRoEntity> pelraRoEntities =  new ArrayList<>();

    @JSONField(name = "widgetIds")
    public ArrayList<PelraRoEntity> getPelraRoEntities() {
        return pelraRoEntities;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getWidgetId() {
        return widgetId;
    }

    @JSONField(name = "widgetIds")
    public void setPelraRoEntities(ArrayList<PelraRoEntity> pelraRoEntities) {
        this.pelraRoEntities = pelraRoEntities;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public DeviceUITypeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.widgetId);
        dest.writeString(this.version);
        dest.writeString(this.name);
        // Written as a typed list so the reader can rebuild it with PelraRoEntity.CREATOR; a
        // null list round-trips as null.
        dest.writeTypedList(this.pelraRoEntities);
    }
    public DeviceUITypeEntity(Parcel in) {
        this.widgetId = in.readString();
        this.version = in.readString();
        this.name = in.readString();
        // The read order must mirror the writes. createTypedArrayList yields null when a null list
        // was written, so a parceled copy can hold null here instead of the empty default.
        this.pelraRoEntities = in.createTypedArrayList(PelraRoEntity.CREATOR);
    }

    public static final Parcelable.Creator<DeviceUITypeEntity> CREATOR = new Parcelable.Creator<DeviceUITypeEntity>() {
        @Override
        public DeviceUITypeEntity createFromParcel(Parcel source) {
            return new DeviceUITypeEntity(source);
        }

        @Override
        public DeviceUITypeEntity[] newArray(int size) {
            return new DeviceUITypeEntity[size];
        }
    };
}
