/*
 * Holds the action list of an automation (an id, a name, an enable flag and the ordered
 * ActionEntity items) and carries them as a Parcelable. The write and read methods use the same
 * order: enable, id, name, then the list.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * ifttt自动化列表-then
 */

public class AutomationEntityLinkagesActions implements Parcelable {
    public List<ActionEntity> content;
    public String actionListId;
    public String name;
    public int enable;

    /**
     * Starts with an empty list, so new automations can append actions directly through
     * getContent.
     */
    public AutomationEntityLinkagesActions() {
        this.content = new ArrayList<>();
    }

    public String getActionListId() {
        return actionListId;
    }

    public List<ActionEntity> getContent() {
        return content;
    }

    public int getEnable() {
        return enable;
    }

    public String getName() {
        return name;
    }

    public void setActionListId(String actionListId) {
        this.actionListId = actionListId;
    }

    public void setContent(List<ActionEntity> content) {
        this.content = content;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Creator<AutomationEntityLinkagesActions> CREATOR = new Creator<AutomationEntityLinkagesActions>() {
        @Override
        public AutomationEntityLinkagesActions createFromParcel(Parcel source) {
            return new AutomationEntityLinkagesActions(source);
        }

        @Override
        public AutomationEntityLinkagesActions[] newArray(int size) {
            return new AutomationEntityLinkagesActions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.enable);
        dest.writeString(this.actionListId);
        dest.writeString(this.name);
        // writeTypedList stores the item count followed by each ActionEntity, or -1 when content
        // is null.
        dest.writeTypedList(this.content);
    }

    public AutomationEntityLinkagesActions(Parcel in) {
        this.enable = in.readInt();
        this.actionListId = in.readString();
        this.name = in.readString();
        // createTypedArrayList rebuilds the list through ActionEntity.CREATOR and returns null
        // where -1 was written, so a null content list survives the round trip as null rather than
        // becoming empty.
        this.content = in.createTypedArrayList(ActionEntity.CREATOR);
    }
}
