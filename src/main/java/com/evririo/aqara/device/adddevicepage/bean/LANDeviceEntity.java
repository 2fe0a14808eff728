/*
 * Holds one gateway from a local-network scan reply and flattens it into a Parcel, so it can
 * travel in a Bundle and be rebuilt on the other side.
 */
package com.evririo.aqara.device.adddevicepage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gateway found on the local network (its scan reply): its device id, name, model and address
 * ("ip:port"). Parcelable, so the gateway pages can hand it on in fragment arguments.
 */
public class LANDeviceEntity implements Parcelable {

    public String did;

    public String name;

    public String model;

    public String address;

    public LANDeviceEntity() {
    }

    /**
     * Reads did, name, model and address in exactly the order writeToParcel writes them. Adding or
     * reordering a field means changing both methods, or the values land in the wrong fields.
     */
    protected LANDeviceEntity(Parcel in) {
        did = in.readString();
        name = in.readString();
        model = in.readString();
        address = in.readString();
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(name);
        dest.writeString(model);
        dest.writeString(address);
    }

    /**
     * The Parcelable mechanism looks up this static field by name to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates.
     */
    public static final Creator<LANDeviceEntity> CREATOR = new Creator<LANDeviceEntity>() {
        @Override
        public LANDeviceEntity createFromParcel(Parcel in) {
            return new LANDeviceEntity(in);
        }

        @Override
        public LANDeviceEntity[] newArray(int size) {
            return new LANDeviceEntity[size];
        }
    };
}
