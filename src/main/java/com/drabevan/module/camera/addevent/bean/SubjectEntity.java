/*
 * Describes one subject, which has a name, model, type, state and icon, and parcels it for passing
 * between Android components. The parcelled order differs from the order the fields are declared
 * in, so writeToParcel and the Parcel constructor together define the format and must be edited
 * together. iconUrl is the only field left out of the Parcel.
 */
package com.drabevan.module.camera.addevent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SubjectEntity implements Parcelable {

    public int iconId;
    /**
     * This field is not parcelled, so it is null on any instance built by CREATOR and has to be
     * set again after a Parcel round trip.
     */
    public String iconUrl;
    public boolean isMatchedDevice;
    public int state;
    public String subjectId;
    public String subjectModel;
    public String subjectName;
    public int subjectType;
    /**
     * Stored and parcelled as a single String. This class does not parse it.
     */
    public String tempEvents;

    public SubjectEntity() {
    }

    public int getIconId() {
        return this.iconId;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getState() {
        return this.state;
    }

    public String getSubjectId() {
        return this.subjectId;
    }

    public String getSubjectModel() {
        return this.subjectModel;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public int getSubjectType() {
        return this.subjectType;
    }

    public String getTempEvents() {
        return this.tempEvents;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The setter is named without the "is" prefix, while the getter is isMatchedDevice(). Both act
     * on the same boolean.
     */
    public void setMatchedDevice(boolean isMatchedDevice) {
        this.isMatchedDevice = isMatchedDevice;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectModel(String subjectModel) {
        this.subjectModel = subjectModel;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public void setTempEvents(String tempEvents) {
        this.tempEvents = tempEvents;
    }

    public boolean isMatchedDevice() {
        return this.isMatchedDevice;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order is subjectModel, state, subjectType, subjectId, subjectName, iconId, then a byte
     * for isMatchedDevice (1 or 0), then tempEvents.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.subjectModel);
        parcel.writeInt(this.state);
        parcel.writeInt(this.subjectType);
        parcel.writeString(this.subjectId);
        parcel.writeString(this.subjectName);
        parcel.writeInt(this.iconId);
        parcel.writeByte(this.isMatchedDevice ? (byte) 1 : 0);
        parcel.writeString(this.tempEvents);
    }

    /**
     * Reads back the order used by writeToParcel. Any nonzero byte counts as a matched device, and
     * a read out of order would shift every later field.
     */
    public SubjectEntity(Parcel parcel) {
        this.subjectModel = parcel.readString();
        this.state = parcel.readInt();
        this.subjectType = parcel.readInt();
        this.subjectId = parcel.readString();
        this.subjectName = parcel.readString();
        this.iconId = parcel.readInt();
        this.isMatchedDevice = parcel.readByte() != 0;
        this.tempEvents = parcel.readString();
    }

    public static final Creator<SubjectEntity> CREATOR = new Creator<SubjectEntity>() {
        public SubjectEntity createFromParcel(Parcel parcel) {
            return new SubjectEntity(parcel);
        }

        public SubjectEntity[] newArray(int size) {
            return new SubjectEntity[size];
        }
    };
}
