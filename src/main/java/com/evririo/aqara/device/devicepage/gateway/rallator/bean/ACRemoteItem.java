/*
 * Holds a remote-control id and type for an air conditioner, and parcels them as two longs written
 * and read in the same order.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ACRemoteItem implements Parcelable {
    public long id;
    public long type;

    public ACRemoteItem() {

    }

    public ACRemoteItem(Parcel in) {
        id = in.readLong();
        type = in.readLong();
    }

    public static final Creator<ACRemoteItem> CREATOR = new Creator<ACRemoteItem>() {
        @Override
        public ACRemoteItem createFromParcel(Parcel in) {
            return new ACRemoteItem(in);
        }

        @Override
        public ACRemoteItem[] newArray(int size) {
            return new ACRemoteItem[size];
        }
    };

    public long getId() {
        return id;
    }

    /**
     * Treats the decimal digits of id as hexadecimal, so id 20 gives 32.
     */
    public long getRealId() {
        return Long.parseLong(id + "", 16);
    }

    /**
     * For example, type 2 returns 1, type 7 returns 7, and type 0 or -5 returns 0.
     */
    public long getType() {
        // types 1..3 map to 0..2, larger positive types are returned as is, others give 0
        if ((type > 3 || type <= 0)) {
            if (type > 0) {
                return type;
            } else {
                return 0;
            }
        }
        return type - 1;

    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The int argument is widened to the long field, so a type beyond int range can only arrive
     * through the Parcel.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(type);
    }
}
