/*
 * Holds one automation being edited (identifiers, naming, counters, timestamps, flags, its trigger
 * set and its action set) and moves it between Android components as a Parcelable. writeToParcel
 * flattens every field in a fixed sequence. The Parcel constructor, reached through CREATOR, reads
 * them back in that same sequence. The nested conditions and actions objects serialise themselves
 * through their own Parcelable code, so a change to any of the three classes changes the parcel
 * layout of this one.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import android.os.Parcel;
import android.os.Parcelable;

public class AutomationEditEntity implements Parcelable {
    public int lastRunTimeStamp;
    /**
     * Several String fields start as empty strings rather than null, so a freshly built entity can
     * be read without null checks on those fields; creator, createTime and createDate have no
     * initialiser and start as null.
     */
    public String notifyMethod = "";
    public String creator;
    public int channel;
    public int createTimeStamp;
    public int isPush2Local;
    public int notify;
    public int linkageCount;
    public String createTime;
    public int enable;
    public int state;
    public String linkageId = "";
    public String name = "";
    public int runCount;
    /**
     * Each new entity gets its own empty conditions and actions holders. The getters hand back
     * these same objects, so callers that add to their lists modify this entity directly.
     */
    public AutomationEntityLinkagesConditions conditions = new AutomationEntityLinkagesConditions();
    public AutomationEntityLinkagesActions actions = new AutomationEntityLinkagesActions();
    public String createDate;
    public String option = "";
    public boolean isAlarm;
    public boolean executeOnce;
    public String linkageGroupId = "";
    public String positionId = "";

    public AutomationEntityLinkagesActions getActions() {
        return actions;
    }

    public int getChannel() {
        return channel;
    }

    public AutomationEntityLinkagesConditions getConditions() {
        return conditions;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateTimeStamp() {
        return createTimeStamp;
    }

    public String getCreator() {
        return creator;
    }

    public int getEnable() {
        return enable;
    }

    public int getIsPush2Local() {
        return isPush2Local;
    }

    public int getLastRunTimeStamp() {
        return lastRunTimeStamp;
    }

    public int getLinkageCount() {
        return linkageCount;
    }

    public String getLinkageGroupId() {
        return linkageGroupId;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public String getName() {
        return name;
    }

    public int getNotify() {
        return notify;
    }

    public String getNotifyMethod() {
        return notifyMethod;
    }

    public String getOption() {
        return option;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getRunCount() {
        return runCount;
    }

    public int getState() {
        return state;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public boolean isExecuteOnce() {
        return executeOnce;
    }

    public void setActions(AutomationEntityLinkagesActions actions) {
        this.actions = actions;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setConditions(AutomationEntityLinkagesConditions conditions) {
        this.conditions = conditions;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeStamp(int createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setExecuteOnce(boolean executeOnce) {
        this.executeOnce = executeOnce;
    }

    public void setIsPush2Local(int isPush2Local) {
        this.isPush2Local = isPush2Local;
    }

    public void setLastRunTimeStamp(int lastRunTimeStamp) {
        this.lastRunTimeStamp = lastRunTimeStamp;
    }

    public void setLinkageCount(int linkageCount) {
        this.linkageCount = linkageCount;
    }

    public void setLinkageGroupId(String linkageGroupId) {
        this.linkageGroupId = linkageGroupId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setNotifyMethod(String notifyMethod) {
        this.notifyMethod = notifyMethod;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Restores an entity from a Parcel by delegating to the Parcel constructor; newArray only
     * allocates an array of null slots of the requested size.
     */
    public static final Creator<AutomationEditEntity> CREATOR = new Creator<AutomationEditEntity>() {
        @Override
        public AutomationEditEntity createFromParcel(Parcel source) {
            return new AutomationEditEntity(source);
        }

        @Override
        public AutomationEditEntity[] newArray(int size) {
            return new AutomationEditEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Used when building a new automation from scratch; the field initialisers supply the
     * defaults.
     */
    public AutomationEditEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel stores no field names,
     * so reordering, adding or removing a read on only one side shifts every later value and mixes
     * up types, for example reading a string slot as an int.
     */
    public AutomationEditEntity(Parcel in) {
        this.lastRunTimeStamp = in.readInt();
        this.notifyMethod = in.readString();
        this.creator = in.readString();
        this.channel = in.readInt();
        this.createTimeStamp = in.readInt();
        this.isPush2Local = in.readInt();
        this.notify = in.readInt();
        this.linkageCount = in.readInt();
        this.createTime = in.readString();
        this.enable = in.readInt();
        this.state = in.readInt();
        this.linkageId = in.readString();
        this.name = in.readString();
        this.runCount = in.readInt();
        // The class loader of each nested type lets Parcel find the class whose name
        // writeParcelable stored. If null was written, these fields become null and replace the
        // default holders.
        this.conditions = in.readParcelable(AutomationEntityLinkagesConditions.class.getClassLoader());
        this.actions = in.readParcelable(AutomationEntityLinkagesActions.class.getClassLoader());
        this.createDate = in.readString();
        this.option = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.isAlarm = in.readByte() != 0;
        this.executeOnce = in.readByte() != 0;
        this.linkageGroupId = in.readString();
        this.positionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is the layout contract with the Parcel constructor: ints and strings,
        // then the two nested parcelables, then two flag bytes, then the group and position ids.
        dest.writeInt(this.lastRunTimeStamp);
        dest.writeString(this.notifyMethod);
        dest.writeString(this.creator);
        dest.writeInt(this.channel);
        dest.writeInt(this.createTimeStamp);
        dest.writeInt(this.isPush2Local);
        dest.writeInt(this.notify);
        dest.writeInt(this.linkageCount);
        dest.writeString(this.createTime);
        dest.writeInt(this.enable);
        dest.writeInt(this.state);
        dest.writeString(this.linkageId);
        dest.writeString(this.name);
        dest.writeInt(this.runCount);
        // writeParcelable records the class name before the object's own fields, which is why the
        // reading side must supply a class loader.
        dest.writeParcelable(this.conditions, flags);
        dest.writeParcelable(this.actions, flags);
        dest.writeString(this.createDate);
        dest.writeString(this.option);
        dest.writeByte(this.isAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.executeOnce ? (byte) 1 : (byte) 0);
        dest.writeString(this.linkageGroupId);
        dest.writeString(this.positionId);
    }
}
