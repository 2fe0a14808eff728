/*
 * Carries one linked event together with the subject it belongs to, as public fields with getters
 * and setters. It flattens itself into a Parcel so it can cross Android component boundaries.
 * writeToParcel and the Parcel constructor are a pair that must stay aligned field for field, and
 * CREATOR is what the platform calls to rebuild single instances and arrays. @Keep stops code
 * shrinking from stripping or renaming the class.
 */
package com.drabevan.module.camera.addevent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ConnectEventEntity implements Parcelable {

    public int abnormal;
    public String color;
    public String eventDefinitionId;
    public String eventId;
    public String eventName;
    public int linkEventType;
    public int linkState;
    public String subjectId;
    public String subjectModel;
    public String subjectName;
    public int subjectState;

    public ConnectEventEntity() {
    }

    public int getAbnormal() {
        return this.abnormal;
    }

    public String getColor() {
        return this.color;
    }

    public String getEventDefinitionId() {
        return this.eventDefinitionId;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getEventName() {
        return this.eventName;
    }

    public int getLinkEventType() {
        return this.linkEventType;
    }

    public int getLinkState() {
        return this.linkState;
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

    public int getSubjectState() {
        return this.subjectState;
    }

    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEventDefinitionId(String eventDefinitionId) {
        this.eventDefinitionId = eventDefinitionId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setLinkEventType(int linkEventType) {
        this.linkEventType = linkEventType;
    }

    public void setLinkState(int linkState) {
        this.linkState = linkState;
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

    public void setSubjectState(int subjectState) {
        this.subjectState = subjectState;
    }

    /**
     * Zero declares that no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the whole wire format: four ints and seven strings, interleaved as
     * abnormal, color, eventDefinitionId, eventId, eventName, linkEventType, linkState, subjectId,
     * subjectModel, subjectName, subjectState. A new field has to be appended here and read at the
     * same position in the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.abnormal);
        parcel.writeString(this.color);
        parcel.writeString(this.eventDefinitionId);
        parcel.writeString(this.eventId);
        parcel.writeString(this.eventName);
        parcel.writeInt(this.linkEventType);
        parcel.writeInt(this.linkState);
        parcel.writeString(this.subjectId);
        parcel.writeString(this.subjectModel);
        parcel.writeString(this.subjectName);
        parcel.writeInt(this.subjectState);
    }

    /**
     * Reads in exactly the order that writeToParcel writes. A Parcel carries no field tags, so
     * swapping two reads of the same type would silently swap their values, and a type mismatch
     * would misread every later field.
     */
    public ConnectEventEntity(Parcel parcel) {
        this.abnormal = parcel.readInt();
        this.color = parcel.readString();
        this.eventDefinitionId = parcel.readString();
        this.eventId = parcel.readString();
        this.eventName = parcel.readString();
        this.linkEventType = parcel.readInt();
        this.linkState = parcel.readInt();
        this.subjectId = parcel.readString();
        this.subjectModel = parcel.readString();
        this.subjectName = parcel.readString();
        this.subjectState = parcel.readInt();
    }

    /**
     * Required by Parcelable. newArray only allocates an array of the requested size, filled with
     * nulls.
     */
    public static final Creator<ConnectEventEntity> CREATOR = new Creator<ConnectEventEntity>() {
        public ConnectEventEntity createFromParcel(Parcel parcel) {
            return new ConnectEventEntity(parcel);
        }

        public ConnectEventEntity[] newArray(int size) {
            return new ConnectEventEntity[size];
        }
    };
}
