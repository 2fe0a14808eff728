/*
 * Describes one event definition that can be listed and selected, and parcels it for passing
 * between Android components. Only four fields travel through the Parcel: eventDefinitionId,
 * eventName, linkEventType and selectedState.
 */
package com.drabevan.module.camera.addevent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class EventEntity implements Parcelable {

    /**
     * A named value for linkEventType. Nothing in this class assigns it or checks it.
     */
    public static final int LINK_EVENT_TYPE_ALERT = 5;
    public String eventDefinitionId;
    public String eventName;
    public int linkEventType;
    public int selectedState;
    /**
     * writeToParcel does not write this field, so any instance rebuilt through CREATOR has it set
     * to null.
     */
    public String tempSubjectModel;

    public EventEntity() {
    }

    public String getEventDefinitionId() {
        return this.eventDefinitionId;
    }

    public String getEventName() {
        return this.eventName;
    }

    public int getLinkEventType() {
        return this.linkEventType;
    }

    public int getSelectedState() {
        return this.selectedState;
    }

    public String getTempSubjectModel() {
        return this.tempSubjectModel;
    }

    public void setEventDefinitionId(String eventDefinitionId) {
        this.eventDefinitionId = eventDefinitionId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setLinkEventType(int linkEventType) {
        this.linkEventType = linkEventType;
    }

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }

    public void setTempSubjectModel(String tempSubjectModel) {
        this.tempSubjectModel = tempSubjectModel;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A field added to the class is lost across parcelling until it is written here and read back
     * at the matching position in the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.eventDefinitionId);
        parcel.writeString(this.eventName);
        parcel.writeInt(this.linkEventType);
        parcel.writeInt(this.selectedState);
    }

    /**
     * Mirrors writeToParcel: two strings, then two ints, in the same order.
     */
    public EventEntity(Parcel parcel) {
        this.eventDefinitionId = parcel.readString();
        this.eventName = parcel.readString();
        this.linkEventType = parcel.readInt();
        this.selectedState = parcel.readInt();
    }

    public static final Creator<EventEntity> CREATOR = new Creator<EventEntity>() {
        public EventEntity createFromParcel(Parcel parcel) {
            return new EventEntity(parcel);
        }

        public EventEntity[] newArray(int size) {
            return new EventEntity[size];
        }
    };
}
