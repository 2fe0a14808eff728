/*
 * Holds one security-alert selection as a plain data object that Android can pass between
 * components in a Parcel. The top object carries four long times, an offline flag, a linkage id,
 * an abnormal flag and three lists, each holding one nested type: TriggerBean, AttrsBean or
 * AbnormalDevice, which in turn holds AbnormalAttrs. Each type writes its fields in writeToParcel
 * and reads them back in its Parcel constructor, which its static CREATOR calls, so within each
 * type the write and read orders must stay identical. Nested lists are written through the element
 * types' own parcel code, so the whole tree travels in one parcel.
 */
package com.evririo.aqara.ifttt.homealert.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are public and also have plain getters and setters, so callers may use either.
 * Nothing here checks values or copies lists: a setter stores the given list reference itself.
 */
public class SecuritySelectEntity implements Parcelable {

    public long delayArmingTime;
    public long armingStartTime;
    public long alarmStartTime;
    public long delayAlarmTime;
    /**
     * Kept as an int rather than a boolean and parcelled with writeInt, so any int value comes
     * back unchanged after a round trip.
     */
    public int isOffLine;
    public String linkageId;
    /**
     * Declared here but parcelled last, after the three lists; the Parcel constructor reads it
     * last as well.
     */
    public boolean hasAbnormal;
    public List<AbnormalDevice> abnormalDevice;
    public List<TriggerBean> trigger;
    public List<AttrsBean> attrs;


    public List<AbnormalDevice> getAbnormalDevice() {
        return abnormalDevice;
    }

    public long getAlarmStartTime() {
        return alarmStartTime;
    }

    public long getArmingStartTime() {
        return armingStartTime;
    }

    public List<AttrsBean> getAttrs() {
        return attrs;
    }

    public long getDelayAlarmTime() {
        return delayAlarmTime;
    }

    public long getDelayArmingTime() {
        return delayArmingTime;
    }

    public int getIsOffLine() {
        return isOffLine;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public List<TriggerBean> getTrigger() {
        return trigger;
    }

    public void setAbnormalDevice(List<AbnormalDevice> abnormalDevice) {
        this.abnormalDevice = abnormalDevice;
    }

    public void setAlarmStartTime(long alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public void setArmingStartTime(long armingStartTime) {
        this.armingStartTime = armingStartTime;
    }

    public void setAttrs(List<AttrsBean> attrs) {
        this.attrs = attrs;
    }

    public void setDelayAlarmTime(long delayAlarmTime) {
        this.delayAlarmTime = delayAlarmTime;
    }

    public void setDelayArmingTime(long delayArmingTime) {
        this.delayArmingTime = delayArmingTime;
    }

    public void setIsOffLine(int isOffLine) {
        this.isOffLine = isOffLine;
    }

    public boolean isHasAbnormal() {
        return hasAbnormal;
    }

    public void setHasAbnormal(boolean hasAbnormal) {
        this.hasAbnormal = hasAbnormal;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setTrigger(List<TriggerBean> trigger) {
        this.trigger = trigger;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the special content this value reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: the Parcel constructor must read the same types in
        // exactly this order, or every later value is read from the wrong position.
        dest.writeLong(this.delayArmingTime);
        dest.writeLong(this.armingStartTime);
        dest.writeLong(this.alarmStartTime);
        dest.writeLong(this.delayAlarmTime);
        dest.writeInt(this.isOffLine);
        dest.writeString(this.linkageId);
        // writeTypedList calls each element's own writeToParcel without storing class names. A
        // null list is recorded as length -1, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.abnormalDevice);
        dest.writeTypedList(this.trigger);
        dest.writeTypedList(this.attrs);
        // The flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.hasAbnormal ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves the longs and int at 0, linkageId and all lists null, and hasAbnormal false, for
     * callers that fill the fields afterwards.
     */
    public SecuritySelectEntity() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them, so a new field must be added at the same
     * position in both methods.
     */
    public SecuritySelectEntity(Parcel in) {
        this.delayArmingTime = in.readLong();
        this.armingStartTime = in.readLong();
        this.alarmStartTime = in.readLong();
        this.delayAlarmTime = in.readLong();
        this.isOffLine = in.readInt();
        this.linkageId = in.readString();
        // Each list is rebuilt with the CREATOR of the type that was written at that position.
        // Swapping two of these lines would decode trigger data as device data.
        this.abnormalDevice = in.createTypedArrayList(AbnormalDevice.CREATOR);
        this.trigger = in.createTypedArrayList(TriggerBean.CREATOR);
        this.attrs = in.createTypedArrayList(AttrsBean.CREATOR);
        // Any nonzero byte reads as true, so the 1 or 0 written above comes back as true or false.
        this.hasAbnormal = in.readByte() != 0;
    }

    /**
     * Android reads this static field to rebuild the object from a Parcel. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Creator<SecuritySelectEntity> CREATOR = new Creator<SecuritySelectEntity>() {
        @Override
        public SecuritySelectEntity createFromParcel(Parcel source) {
            return new SecuritySelectEntity(source);
        }

        @Override
        public SecuritySelectEntity[] newArray(int size) {
            return new SecuritySelectEntity[size];
        }
    };

    /**
     * One trigger of the selection: the names and ids of the trigger, its subject and its
     * position, plus a list of TriggerParams that is parcelled through that type's CREATOR.
     */
    public static class TriggerBean implements Parcelable {

        public String triggerName;
        public String triggerDefinitionId;
        public String subjectName;
        public String subjectId;
        public String subjectModel;
        public String positionId;
        public String positionName;
        public List<TriggerParams> params;

        public List<TriggerParams> getParams() {
            return params;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getPositionName() {
            return positionName;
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

        public String getTriggerDefinitionId() {
            return triggerDefinitionId;
        }

        public String getTriggerName() {
            return triggerName;
        }

        public void setParams(List<TriggerParams> params) {
            this.params = params;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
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

        public void setTriggerDefinitionId(String triggerDefinitionId) {
            this.triggerDefinitionId = triggerDefinitionId;
        }

        public void setTriggerName(String triggerName) {
            this.triggerName = triggerName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven strings, then the params list; the TriggerBean Parcel constructor reads the
            // same eight values in this order.
            dest.writeString(this.triggerName);
            dest.writeString(this.triggerDefinitionId);
            dest.writeString(this.subjectName);
            dest.writeString(this.subjectId);
            dest.writeString(this.subjectModel);
            dest.writeString(this.positionId);
            dest.writeString(this.positionName);
            dest.writeTypedList(this.params);
        }

        public TriggerBean() {
        }

        public TriggerBean(Parcel in) {
            this.triggerName = in.readString();
            this.triggerDefinitionId = in.readString();
            this.subjectName = in.readString();
            this.subjectId = in.readString();
            this.subjectModel = in.readString();
            this.positionId = in.readString();
            this.positionName = in.readString();
            // Whether params round-trips depends on the write and read order inside TriggerParams
            // itself.
            this.params = in.createTypedArrayList(TriggerParams.CREATOR);
        }

        /**
         * The outer createTypedArrayList calls this to rebuild each element of the trigger list.
         */
        public static final Creator<TriggerBean> CREATOR = new Creator<TriggerBean>() {
            @Override
            public TriggerBean createFromParcel(Parcel source) {
                return new TriggerBean(source);
            }

            @Override
            public TriggerBean[] newArray(int size) {
                return new TriggerBean[size];
            }
        };
    }

    /**
     * One attribute entry made of three strings; the outer attrs list holds these.
     */
    public static class AttrsBean implements Parcelable {

        public String attr;
        public String value;
        public String subjectId;

        public String getAttr() {
            return attr;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getValue() {
            return value;
        }

        public void setAttr(String attr) {
            this.attr = attr;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order attr, value, subjectId must match the AttrsBean Parcel constructor below.
            dest.writeString(this.attr);
            dest.writeString(this.value);
            dest.writeString(this.subjectId);
        }

        public AttrsBean() {
        }

        public AttrsBean(Parcel in) {
            this.attr = in.readString();
            this.value = in.readString();
            this.subjectId = in.readString();
        }

        public static final Creator<AttrsBean> CREATOR = new Creator<AttrsBean>() {
            @Override
            public AttrsBean createFromParcel(Parcel source) {
                return new AttrsBean(source);
            }

            @Override
            public AttrsBean[] newArray(int size) {
                return new AttrsBean[size];
            }
        };
    }

    /**
     * One device reported as abnormal: its state as an int, position and device identity strings,
     * and its own attribute list.
     */
    public static class AbnormalDevice implements Parcelable {
        public int abnormalState;
        public String positionName;
        public String did;
        public String positionId;
        public String model;
        public String deviceName;
        public List<AbnormalAttrs> attrs;

        public int getAbnormalState() {
            return abnormalState;
        }

        public List<AbnormalAttrs> getAttrs() {
            return attrs;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDid() {
            return did;
        }

        public String getModel() {
            return model;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setAbnormalState(int abnormalState) {
            this.abnormalState = abnormalState;
        }

        public void setAttrs(List<AbnormalAttrs> attrs) {
            this.attrs = attrs;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.abnormalState);
            dest.writeString(this.positionName);
            dest.writeString(this.did);
            dest.writeString(this.positionId);
            dest.writeString(this.model);
            dest.writeString(this.deviceName);
            // Unlike the other lists in this file, attrs goes through writeList, which stores each
            // element together with its class name instead of relying on a CREATOR known on the
            // reading side.
            dest.writeList(this.attrs);
        }

        public AbnormalDevice() {
        }

        public AbnormalDevice(Parcel in) {
            this.abnormalState = in.readInt();
            this.positionName = in.readString();
            this.did = in.readString();
            this.positionId = in.readString();
            this.model = in.readString();
            this.deviceName = in.readString();
            // readList adds into a list supplied by the caller instead of returning one, so the
            // list is created first; after this constructor, attrs is never null.
            this.attrs = new ArrayList<>();
            // Passes the class loader of AbnormalAttrs so that the class name stored by writeList
            // can be resolved to that type and its CREATOR.
            in.readList(this.attrs, AbnormalAttrs.class.getClassLoader());
        }

        /**
         * The outer createTypedArrayList calls this for each element of the abnormalDevice list.
         */
        public static final Creator<AbnormalDevice> CREATOR = new Creator<AbnormalDevice>() {
            @Override
            public AbnormalDevice createFromParcel(Parcel source) {
                return new AbnormalDevice(source);
            }

            @Override
            public AbnormalDevice[] newArray(int size) {
                return new AbnormalDevice[size];
            }
        };

        /**
         * Has the same three string fields and parcel layout as AttrsBean, but is a separate type
         * nested in AbnormalDevice.
         */
        public static class AbnormalAttrs implements Parcelable {

            public String attr;
            public String value;
            public String subjectId;

            public String getAttr() {
                return attr;
            }

            public String getSubjectId() {
                return subjectId;
            }

            public String getValue() {
                return value;
            }

            public void setAttr(String attr) {
                this.attr = attr;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order attr, value, subjectId must match the AbnormalAttrs Parcel
                // constructor.
                dest.writeString(this.attr);
                dest.writeString(this.value);
                dest.writeString(this.subjectId);
            }

            public AbnormalAttrs() {
            }

            public AbnormalAttrs(Parcel in) {
                this.attr = in.readString();
                this.value = in.readString();
                this.subjectId = in.readString();
            }

            /**
             * readList reaches this CREATOR through the class name that writeList stored for each
             * element.
             */
            public static final Creator<AbnormalAttrs> CREATOR = new Creator<AbnormalAttrs>() {
                @Override
                public AbnormalAttrs createFromParcel(Parcel source) {
                    return new AbnormalAttrs(source);
                }

                @Override
                public AbnormalAttrs[] newArray(int size) {
                    return new AbnormalAttrs[size];
                }
            };
        }

    }
}
