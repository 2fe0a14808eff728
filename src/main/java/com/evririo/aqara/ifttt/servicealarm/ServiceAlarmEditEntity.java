/*
 * Holds trigger and rule lists plus display fields (subject name, index, function, show flag,
 * position name, icon count) on top of BlockDetailEntity, and can be written to and rebuilt from a
 * Parcel. writeToParcel writes the base fields first and then its own in a fixed order, which the
 * Parcel constructor reads back identically. setTriggers and setRules copy into the existing lists
 * instead of replacing them.
 */
package com.evririo.aqara.ifttt.servicealarm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class ServiceAlarmEditEntity extends BlockDetailEntity implements Parcelable {

    public static final Parcelable.Creator<ServiceAlarmEditEntity> CREATOR = new Parcelable.Creator<ServiceAlarmEditEntity>() {
        @Override
        public ServiceAlarmEditEntity createFromParcel(Parcel parcel) {
            return new ServiceAlarmEditEntity(parcel);
        }

        @Override
        public ServiceAlarmEditEntity[] newArray(int size) {
            return new ServiceAlarmEditEntity[size];
        }
    };
    /**
     * Both lists start empty so the getters return a list before anything is set; the Parcel
     * constructor replaces both with newly created lists.
     */
    public List<TriggerEntity> triggers = new ArrayList<>();
    public List<ServiceAlarmRule> rules = new ArrayList<>();
    public String subjectName;
    public int index;
    public String function;
    public int hasShow;
    public String positionName;

    public String getFunction() {
        return this.function;
    }

    public int getHasShow() {
        return this.hasShow;
    }

    public int getIconCount() {
        return this.iconCount;
    }

    /**
     * Declared here but written and read last in the parcel.
     */
    public int iconCount;

    public int getIndex() {
        return this.index;
    }

    public String getPositionName() {
        return this.positionName;
    }

    public List<ServiceAlarmRule> getRules() {
        return this.rules;
    }

    @Override
    public String getSubjectName() {
        return this.subjectName;
    }

    public List<TriggerEntity> getTriggers() {
        return this.triggers;
    }

    public void setFunction(String s) {
        this.function = s;
    }

    public void setHasShow(int n) {
        this.hasShow = n;
    }

    public void setIconCount(int n) {
        this.iconCount = n;
    }

    public void setIndex(int n) {
        this.index = n;
    }

    public void setPositionName(String s) {
        this.positionName = s;
    }

    /**
     * The identity check matters, because clearing first would empty the source when a caller
     * passes getRules() back. A null argument leaves the list empty; e.g. setRules(null) after two
     * rules leaves zero.
     */
    public void setRules(List<ServiceAlarmRule> rules) {
        if (rules == this.rules) {
            return;
        }
        this.rules.clear();
        if (rules == null) {
            return;
        }
        this.rules.addAll(rules);
    }

    @Override
    public void setSubjectName(String s) {
        this.subjectName = s;
        // The name is filled from the subject name only while it is empty, so an explicitly set
        // name wins.
        if (TextUtils.isEmpty(this.getName())) {
            this.setName(s);
        }
    }

    /**
     * Same copy rules as setRules: passing the current list is a no-op, and null empties it.
     */
    public void setTriggers(List<TriggerEntity> triggers) {
        if (triggers == this.triggers) {
            return;
        }
        this.triggers.clear();
        if (triggers == null) {
            return;
        }
        this.triggers.addAll(triggers);
    }

    @Override
    public String toString() {
        return "ServiceAlarmEditEntity{triggers=" + this.triggers + ", rules=" + this.rules + ", subjectName=\'" + this.subjectName + '\'' + ", index=" + this.index + ", function=\'" + this.function + '\'' + ", hasShow=" + this.hasShow + ", positionName=\'" + this.positionName + '\'' + ", iconCount=" + this.iconCount + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base fields go first because super(p) in the Parcel constructor reads them before this
        // class's fields. A new field must be written and read at the same position.
        super.writeToParcel(parcel, flags);
        parcel.writeTypedList(this.triggers);
        parcel.writeTypedList(this.rules);
        parcel.writeString(this.subjectName);
        parcel.writeInt(this.index);
        parcel.writeString(this.function);
        parcel.writeInt(this.hasShow);
        parcel.writeString(this.positionName);
        parcel.writeInt(this.iconCount);
    }

    public ServiceAlarmEditEntity() {
    }

    public ServiceAlarmEditEntity(Parcel p) {
        super(p);
        // Reads in exactly the order writeToParcel wrote: triggers, rules, subjectName, index,
        // function, hasShow, positionName, iconCount.
        this.triggers = p.createTypedArrayList(TriggerEntity.CREATOR);
        this.rules = p.createTypedArrayList(ServiceAlarmRule.CREATOR);
        this.subjectName = p.readString();
        this.index = p.readInt();
        this.function = p.readString();
        this.hasShow = p.readInt();
        this.positionName = p.readString();
        this.iconCount = p.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
