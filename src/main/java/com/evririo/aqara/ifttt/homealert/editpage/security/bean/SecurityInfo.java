/*
 * Carries one security linkage record between Android components as a Parcelable. The record holds
 * its name, ids, times, time zone, delay values and state, a condition group of trigger entities
 * with a relation value, an action group of action entities, and a list of devices. writeToParcel
 * and the Parcel constructor must write and read the same fields in the same order and with the
 * same types, because a Parcel holds no field names. Each nested bean parcels itself the same way
 * and exposes a CREATOR that the reading side uses to rebuild it, and each device's display cell
 * is null after a round trip.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.List;

public class SecurityInfo implements Parcelable {

    public boolean executeOnce;
    public String createTime;
    public String name;
    public long ctime;
    public ConditionsBean conditions;
    public ActionsBean actions;
    public String createDate;
    public String isAbnormal;
    public String linkageId;
    public long utime;
    public String timeZone;
    public int isPush2Local;
    public String remark;
    public int delayArmingTime;
    public int delayAlarmTime;
    /**
     * Starts at 1 for instances built with the no-arg constructor; the Parcel constructor replaces
     * it with the written value.
     */
    public int state = 1;
    /**
     * Left null by the no-arg constructor; the Parcel constructor always allocates a fresh
     * ArrayList before reading into it, so a decoded instance always has a list object.
     */
    public List<StrongDevice> strongDevice;

    public SecurityInfo() {
    }

    public boolean isExecuteOnce() {
        return executeOnce;
    }

    public void setExecuteOnce(boolean executeOnce) {
        this.executeOnce = executeOnce;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public ConditionsBean getConditions() {
        return conditions;
    }

    public void setConditions(ConditionsBean conditions) {
        this.conditions = conditions;
    }

    public ActionsBean getActions() {
        return actions;
    }

    public void setActions(ActionsBean actions) {
        this.actions = actions;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIsAbnormal() {
        return isAbnormal;
    }

    public void setIsAbnormal(String isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getIsPush2Local() {
        return isPush2Local;
    }

    public void setIsPush2Local(int isPush2Local) {
        this.isPush2Local = isPush2Local;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getDelayArmingTime() {
        return delayArmingTime;
    }

    public void setDelayArmingTime(int delayArmingTime) {
        this.delayArmingTime = delayArmingTime;
    }

    public int getDelayAlarmTime() {
        return delayAlarmTime;
    }

    public void setDelayAlarmTime(int delayAlarmTime) {
        this.delayAlarmTime = delayAlarmTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here starts with isAbnormal, ends with state and does not follow the
        // field declaration order. The Parcel constructor below reads in exactly this order, so
        // adding, removing or reordering a field means changing both places together, or every
        // later value is read from the wrong position.
        dest.writeString(this.isAbnormal);
        dest.writeString(this.linkageId);
        dest.writeLong(this.utime);
        dest.writeString(this.timeZone);
        dest.writeInt(this.isPush2Local);
        dest.writeString(this.remark);
        dest.writeInt(this.delayArmingTime);
        dest.writeInt(this.delayAlarmTime);
        // The boolean is stored as a byte, 1 for true and 0 for false; the reader turns any
        // non-zero byte back into true.
        dest.writeByte(this.executeOnce ? (byte) 1 : (byte) 0);
        dest.writeString(this.createTime);
        dest.writeString(this.name);
        dest.writeLong(this.ctime);
        // writeParcelable also records the class name and accepts null, which the reader gets back
        // as null, so an instance without conditions or actions survives the round trip.
        dest.writeParcelable(this.conditions, flags);
        dest.writeParcelable(this.actions, flags);
        dest.writeString(this.createDate);
        // writeList writes the size and then each element through writeValue; StrongDevice
        // elements are Parcelable, so each is stored by its own writeToParcel.
        dest.writeList(this.strongDevice);
        dest.writeInt(this.state);
    }

    /**
     * Must mirror writeToParcel field for field; a mismatch in type or order shifts every value
     * after it.
     */
    public SecurityInfo(Parcel in) {
        this.isAbnormal = in.readString();
        this.linkageId = in.readString();
        this.utime = in.readLong();
        this.timeZone = in.readString();
        this.isPush2Local = in.readInt();
        this.remark = in.readString();
        this.delayArmingTime = in.readInt();
        this.delayAlarmTime = in.readInt();
        this.executeOnce = in.readByte() != 0;
        this.createTime = in.readString();
        this.name = in.readString();
        this.ctime = in.readLong();
        // The class loader is passed so that the class name stored by writeParcelable can be
        // resolved to the app's own bean class.
        this.conditions = in.readParcelable(ConditionsBean.class.getClassLoader());
        this.actions = in.readParcelable(ActionsBean.class.getClassLoader());
        this.createDate = in.readString();
        this.strongDevice = new ArrayList<StrongDevice>();
        in.readList(this.strongDevice, StrongDevice.class.getClassLoader());
        this.state = in.readInt();
    }

    /**
     * The framework uses createFromParcel to rebuild instances and newArray to size arrays of
     * them; createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<SecurityInfo> CREATOR = new Creator<SecurityInfo>() {
        @Override
        public SecurityInfo createFromParcel(Parcel source) {
            return new SecurityInfo(source);
        }

        @Override
        public SecurityInfo[] newArray(int size) {
            return new SecurityInfo[size];
        }
    };

    public List<StrongDevice> getStrongDevice() {
        return strongDevice;
    }

    public void setStrongDevice(List<StrongDevice> strongDevice) {
        this.strongDevice = strongDevice;
    }

    /**
     * Groups the trigger entities of a record with an int relation value; both cross a Parcel,
     * relation first.
     */
    public static class ConditionsBean implements Parcelable {

        public int relation;
        public List<TriggerEntity> content;

        public ConditionsBean() {
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public List<TriggerEntity> getContent() {
            return content;
        }

        public void setContent(List<TriggerEntity> content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.relation);
            // writeTypedList stores the count and each element without its class name, so the
            // reader must name the element type through TriggerEntity.CREATOR. A null list is
            // written as a count of -1 and read back as null, not as an empty list.
            dest.writeTypedList(this.content);
        }

        public ConditionsBean(Parcel in) {
            this.relation = in.readInt();
            this.content = in.createTypedArrayList(TriggerEntity.CREATOR);
        }

        public static final Creator<ConditionsBean> CREATOR = new Creator<ConditionsBean>() {
            @Override
            public ConditionsBean createFromParcel(Parcel source) {
                return new ConditionsBean(source);
            }

            @Override
            public ConditionsBean[] newArray(int size) {
                return new ConditionsBean[size];
            }
        };
    }

    /**
     * Holds the action entities of a record; unlike ConditionsBean it has no relation value, only
     * the list.
     */
    public static class ActionsBean implements Parcelable {

        public List<ActionEntity> content;

        public ActionsBean() {
        }

        public List<ActionEntity> getContent() {
            return content;
        }

        public void setContent(List<ActionEntity> content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Uses the typed-list form, so ActionEntity.CREATOR on the read side must match the
            // element type written here; a null list comes back as null.
            dest.writeTypedList(this.content);
        }

        public ActionsBean(Parcel in) {
            this.content = in.createTypedArrayList(ActionEntity.CREATOR);
        }

        public static final Creator<ActionsBean> CREATOR = new Creator<ActionsBean>() {
            @Override
            public ActionsBean createFromParcel(Parcel source) {
                return new ActionsBean(source);
            }

            @Override
            public ActionsBean[] newArray(int size) {
                return new ActionsBean[size];
            }
        };
    }

    /**
     * Holds one device entry of a SecurityInfo. Like the other nested beans, this class implements
     * Parcelable. The display cell is not written to the parcel.
     */
    public static class StrongDevice implements Parcelable {
        public TriggerEntity defaultTrigger;
        public String deviceId;
        public String subjectId;
        public String subjectName;
        public int subjectType;
        public String subjectModel;
        public String deviceModel;
        public int isUse;
        public int canOpen;
        public String triggerName;
        public SecurityCellContentBean securityCellContentBean;

        public TriggerEntity getDefaultTrigger() {
            return defaultTrigger;
        }

        public void setDefaultTrigger(TriggerEntity defaultTrigger) {
            this.defaultTrigger = defaultTrigger;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public int getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(int subjectType) {
            this.subjectType = subjectType;
        }

        public String getSubjectModel() {
            return subjectModel;
        }

        public void setSubjectModel(String subjectModel) {
            this.subjectModel = subjectModel;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public int getIsUse() {
            return isUse;
        }

        /**
         * True only when isUse is exactly 1; 0, 2, -1 or any other value gives false, and getIsUse
         * still returns the raw int.
         */
        public boolean ifCanUse() {
            return isUse == 1;
        }

        public void setIsUse(int isUse) {
            this.isUse = isUse;
        }

        public int getCanOpen() {
            return canOpen;
        }

        /**
         * Applies the same test as ifCanUse to canOpen: only the value 1 counts as true.
         */
        public boolean ifCanOpen() {
            return canOpen == 1;
        }

        public void setCanOpen(int canOpen) {
            this.canOpen = canOpen;
        }

        public String getTriggerName() {
            return triggerName;
        }

        public void setTriggerName(String triggerName) {
            this.triggerName = triggerName;
        }

        public SecurityCellContentBean getSecurityCellContentBean() {
            return securityCellContentBean;
        }

        public void setSecurityCellContentBean(SecurityCellContentBean securityCellContentBean) {
            this.securityCellContentBean = securityCellContentBean;
        }

        public StrongDevice() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // defaultTrigger is written with its class name and may be null; the remaining nine
            // fields follow, and the Parcel constructor reads them back in this exact order.
            dest.writeParcelable(this.defaultTrigger, flags);
            dest.writeString(this.deviceId);
            dest.writeString(this.subjectId);
            dest.writeString(this.subjectName);
            dest.writeInt(this.subjectType);
            dest.writeString(this.subjectModel);
            dest.writeString(this.deviceModel);
            dest.writeInt(this.isUse);
            dest.writeInt(this.canOpen);
            dest.writeString(this.triggerName);
        }

        /**
         * Does not read securityCellContentBean, so a decoded device holds null there until
         * setSecurityCellContentBean is called.
         */
        public StrongDevice(Parcel in) {
            this.defaultTrigger = in.readParcelable(TriggerEntity.class.getClassLoader());
            this.deviceId = in.readString();
            this.subjectId = in.readString();
            this.subjectName = in.readString();
            this.subjectType = in.readInt();
            this.subjectModel = in.readString();
            this.deviceModel = in.readString();
            this.isUse = in.readInt();
            this.canOpen = in.readInt();
            this.triggerName = in.readString();
        }

        /**
         * Needed because SecurityInfo reads its device list with readList, which finds this
         * CREATOR by class name for each element.
         */
        public static final Creator<StrongDevice> CREATOR = new Creator<StrongDevice>() {
            @Override
            public StrongDevice createFromParcel(Parcel source) {
                return new StrongDevice(source);
            }

            @Override
            public StrongDevice[] newArray(int size) {
                return new StrongDevice[size];
            }
        };
    }
}
