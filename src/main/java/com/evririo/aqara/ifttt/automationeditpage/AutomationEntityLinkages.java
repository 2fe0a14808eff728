/*
 * Represents one entry of the automation list and carries it across Android components as a
 * Parcelable. CREATOR builds an empty instance and fills its fields straight from the Parcel,
 * while writeToParcel writes the same fields in the same order, so the two methods must be edited
 * together. Its field set and parcel layout differ from AutomationEditEntity, so a parcel written
 * by one cannot be read as the other, even though both embed the same conditions and actions
 * types.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ifttt自动化列表-列表项
 */

public class AutomationEntityLinkages implements Parcelable {
    /**
     * Only conditions gets a default holder. actions stays null until it is set or read from a
     * Parcel, so callers of getActions must handle null.
     */
    public AutomationEntityLinkagesConditions conditions = new AutomationEntityLinkagesConditions();
    public AutomationEntityLinkagesActions actions;
    public String createDate;
    public String createTime;
    public int enable;
    public int channel;
    public String linkageId;
    public String name;
    public int isPush2Local;
    public int isLocalizable;
    public String userId;
    public int notify;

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

    public int getEnable() {
        return enable;
    }

    public int getIsLocalizable() {
        return isLocalizable;
    }

    public int getIsPush2Local() {
        return isPush2Local;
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

    public String getUserId() {
        return userId;
    }

    public void setActions(AutomationEntityLinkagesActions actions) {
        this.actions = actions;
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

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setIsLocalizable(int isLocalizable) {
        this.isLocalizable = isLocalizable;
    }

    public void setIsPush2Local(int isPush2Local) {
        this.isPush2Local = isPush2Local;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static final Creator<AutomationEntityLinkages> CREATOR = new Creator<AutomationEntityLinkages>() {
        @Override
        public AutomationEntityLinkages createFromParcel(Parcel source) {
            // No explicit constructor exists, so the implicit one runs the field initialisers
            // first. Every field is then overwritten by the parcel values, including conditions,
            // which becomes null if null was written.
            AutomationEntityLinkages message = new AutomationEntityLinkages();
            message.createTime = source.readString();
            message.linkageId = source.readString();
            message.enable = source.readInt();
            message.channel = source.readInt();
            message.name = source.readString();
            message.isPush2Local = source.readInt();
            // Nested objects are resolved through their own class loaders and CREATORs.
            message.conditions = source.readParcelable(AutomationEntityLinkagesConditions.class.getClassLoader());
            message.actions = source.readParcelable(AutomationEntityLinkagesActions.class.getClassLoader());
            message.userId = source.readString();
            message.notify = source.readInt();
            message.createDate = source.readString();
            message.isLocalizable = source.readInt();
            return message;
        }

        @Override
        public AutomationEntityLinkages[] newArray(int size) {
            // Allocates an array of null slots of the requested size.
            return new AutomationEntityLinkages[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must mirror createFromParcel; for example, createTime is the first string
     * slot and isLocalizable the last int. Swapping two writes of the same type would silently
     * exchange values rather than fail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeString(this.linkageId);
        dest.writeInt(this.enable);
        dest.writeInt(this.channel);
        dest.writeString(this.name);
        dest.writeInt(this.isPush2Local);
        dest.writeParcelable(this.conditions, flags);
        // A null actions field is written as a null parcelable and restored as null.
        dest.writeParcelable(this.actions, flags);
        dest.writeString(this.userId);
        dest.writeInt(this.notify);
        dest.writeString(this.createDate);
        dest.writeInt(this.isLocalizable);

    }
}
