/*
 * Describes one trigger subject in a security query: its icon, state, subject id, model, name and
 * type, an isStrong code, a default TriggerEntity and a list of trigger devices. The subject
 * setters also pass each value on to the default trigger, when there is one, so both stay in step.
 * This only works if setDefaultTrigger is called before the subject setters. Values set earlier
 * are not copied into a trigger assigned later. The parcel holds every field except
 * triggerDeviceList, so an instance rebuilt from a Parcel has that list null.
 */
package com.evririo.aqara.ifttt.homealert.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;

import java.util.List;

public class SecurityQueryTriggerEntity implements Parcelable {
    public String iconId;

    public int state;

    public String subjectId;

    public String subjectModel;

    public String subjectName;

    public int subjectType;

    /**
     * When this is non-null, the four subject setters write through to it. It is parceled first,
     * ahead of the scalar fields.
     */
    public TriggerEntity defaultTrigger;

    public List<TriggerEntity> triggerDeviceList;

    public int isStrong;

    public SecurityQueryTriggerEntity() {
    }

    public TriggerEntity getDefaultTrigger() {
        return defaultTrigger;
    }

    public String getIconId() {
        return iconId;
    }

    public int getIsStrong() {
        return isStrong;
    }

    public int getState() {
        return state;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectModel() {
        return subjectModel;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public List<TriggerEntity> getTriggerDeviceList() {
        return triggerDeviceList;
    }

    /**
     * Stores the trigger as given. It doesn't copy the current subject id, model, name or type
     * into it, so setting those again afterwards keeps the trigger in step.
     */
    public void setDefaultTrigger(TriggerEntity defaultTrigger) {
        this.defaultTrigger = defaultTrigger;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setIsStrong(int isStrong) {
        this.isStrong = isStrong;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubjectId(String subjectId) {
        // With no default trigger set, only this object's field changes.
        this.subjectId = subjectId;
        if (defaultTrigger != null) {
            defaultTrigger.setSubjectId(subjectId);
        }
    }

    public void setSubjectModel(String subjectModel) {
        this.subjectModel = subjectModel;
        if (defaultTrigger != null) {
            defaultTrigger.setSubjectModel(subjectModel);
        }
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        if (defaultTrigger != null) {
            defaultTrigger.setSubjectName(subjectName);
        }
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
        if (defaultTrigger != null) {
            defaultTrigger.setSubjectType(subjectType);
        }
    }

    public void setTriggerDeviceList(List<TriggerEntity> triggerDeviceList) {
        this.triggerDeviceList = triggerDeviceList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeParcelable records the class name and handles a null trigger. The matching
        // readParcelable call then returns null for it. triggerDeviceList is not written here.
        parcel.writeParcelable(this.defaultTrigger, flags);
        parcel.writeString(this.iconId);
        parcel.writeInt(this.state);
        parcel.writeString(this.subjectId);
        parcel.writeString(this.subjectModel);
        parcel.writeString(this.subjectName);
        parcel.writeInt(this.subjectType);
        parcel.writeInt(this.isStrong);
    }

    public SecurityQueryTriggerEntity(Parcel in) {
        // Uses TriggerEntity's class loader so the class name stored by writeParcelable can be
        // resolved. This read must stay first, to match the write.
        this.defaultTrigger = in.readParcelable(TriggerEntity.class.getClassLoader());
        this.iconId = in.readString();
        this.state = in.readInt();
        this.subjectId = in.readString();
        this.subjectModel = in.readString();
        this.subjectName = in.readString();
        this.subjectType = in.readInt();
        this.isStrong = in.readInt();
    }

    public static final Creator<SecurityQueryTriggerEntity> CREATOR = new Creator<SecurityQueryTriggerEntity>() {
        @Override
        public SecurityQueryTriggerEntity createFromParcel(Parcel source) {
            return new SecurityQueryTriggerEntity(source);
        }

        @Override
        public SecurityQueryTriggerEntity[] newArray(int size) {
            return new SecurityQueryTriggerEntity[size];
        }
    };
}
