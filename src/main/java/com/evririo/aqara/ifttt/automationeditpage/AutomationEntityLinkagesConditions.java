/*
 * Holds the trigger side of an automation, a list of TriggerEntity items and an int relation, and
 * carries them as a Parcelable with the list written first and relation second.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * ifttt自动化列表-if
 */

public class AutomationEntityLinkagesConditions implements Parcelable {
    public List<TriggerEntity> content;
    public int relation;

    /**
     * A new instance starts with an empty trigger list; relation starts at 0.
     */
    public AutomationEntityLinkagesConditions() {
        this.content = new ArrayList<>();
    }

    public List<TriggerEntity> getContent() {
        return content;
    }

    public int getRelation() {
        return relation;
    }

    public void setContent(List<TriggerEntity> content) {
        this.content = content;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public static final Creator<AutomationEntityLinkagesConditions> CREATOR = new Creator<AutomationEntityLinkagesConditions>() {
        @Override
        public AutomationEntityLinkagesConditions createFromParcel(Parcel source) {
            return new AutomationEntityLinkagesConditions(source);
        }

        @Override
        public AutomationEntityLinkagesConditions[] newArray(int size) {
            return new AutomationEntityLinkagesConditions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes before relation, and the Parcel constructor reads in that order. The typed
        // list carries its own count, so lists of any size, including empty ones, parse correctly.
        dest.writeTypedList(this.content);
        dest.writeInt(this.relation);
    }

    public AutomationEntityLinkagesConditions(Parcel in) {
        this.content = in.createTypedArrayList(TriggerEntity.CREATOR);
        this.relation = in.readInt();
    }
}
