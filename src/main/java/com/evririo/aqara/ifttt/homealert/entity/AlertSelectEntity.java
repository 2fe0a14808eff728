/*
 * Holds the trigger name and subject name that were picked for an alert, and carries them between
 * Android components as a Parcelable. A Parcel is read back by position, so the field order in
 * writeToParcel and in the Parcel constructor must stay the same: trigger name first, then subject
 * name.
 */
package com.evririo.aqara.ifttt.homealert.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertSelectEntity implements Parcelable {
    public String triggerName;

    public String subjectName;

    public AlertSelectEntity() {
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.triggerName);
        parcel.writeString(this.subjectName);
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them. Swapping these reads would
     * silently exchange the trigger and subject names.
     */
    public AlertSelectEntity(Parcel in) {
        this.triggerName = in.readString();
        this.subjectName = in.readString();
    }

    /**
     * The framework calls this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<AlertSelectEntity> CREATOR = new Parcelable.Creator<AlertSelectEntity>() {
        @Override
        public AlertSelectEntity createFromParcel(Parcel source) {
            return new AlertSelectEntity(source);
        }

        @Override
        public AlertSelectEntity[] newArray(int size) {
            return new AlertSelectEntity[size];
        }
    };
}
