/*
 * Device entity that always reports itself online; its parcel form is the base class's, since
 * writing and reading both defer to BaseDeviceEntity.
 */
package com.evririo.aqara.device.devicepage.subdevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class VirtualDeviceEntity extends BaseDeviceEntity {

    public static final String PROP_ALARMING = "alarm_status";

    public VirtualDeviceEntity() {

    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public int describeContents() {
        // No file descriptors go into the parcel, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public VirtualDeviceEntity(Parcel in) {
        super(in);
    }

    /**
     * Parcelable needs this creator; it rebuilds entities through the Parcel constructor.
     */
    public static final Parcelable.Creator<VirtualDeviceEntity> CREATOR = new Parcelable.Creator<VirtualDeviceEntity>() {
        @Override
        public VirtualDeviceEntity createFromParcel(Parcel source) {
            return new VirtualDeviceEntity(source);
        }

        @Override
        public VirtualDeviceEntity[] newArray(int size) {
            return new VirtualDeviceEntity[size];
        }
    };
}
