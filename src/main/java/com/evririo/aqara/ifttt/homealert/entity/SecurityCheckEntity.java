/*
 * Holds the result of a security check for one linkage: whether anything is abnormal, an offline
 * code, the linkage id, the abnormal devices found and the attribute readings involved. The two
 * nested classes are the element types of those lists, and each is a Parcelable in its own right.
 * Unlike the outer fields, the lists are parceled with writeList and readList, which record each
 * element's class. Reading them back therefore needs the element class loaders.
 */
package com.evririo.aqara.ifttt.homealert.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SecurityCheckEntity implements Parcelable {
    public boolean hasAbnormal;

    /**
     * Int code read by isOffline, where 1 means offline.
     */
    public int isOffLine;

    public String linkageId;

    /**
     * Left null by the no-arg constructor. After a parcel round trip it is never null (see the
     * Parcel constructor).
     */
    public List<AbnormalDeviceBean> abnormalDevice;

    public List<AttrsBean> attrs;

    public SecurityCheckEntity() {
    }

    public List<AbnormalDeviceBean> getAbnormalDevice() {
        return abnormalDevice;
    }

    public List<AttrsBean> getAttrs() {
        return attrs;
    }

    public int getIsOffLine() {
        return isOffLine;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public boolean isHasAbnormal() {
        return hasAbnormal;
    }

    /**
     * Only 1 counts as offline. For example, 0 or 2 both give false.
     */
    public boolean isOffline() {
        return 1 == isOffLine;
    }

    public void setAbnormalDevice(List<AbnormalDeviceBean> abnormalDevice) {
        this.abnormalDevice = abnormalDevice;
    }

    public void setAttrs(List<AttrsBean> attrs) {
        this.attrs = attrs;
    }

    public void setHasAbnormal(boolean hasAbnormal) {
        this.hasAbnormal = hasAbnormal;
    }

    public void setIsOffLine(int isOffLine) {
        this.isOffLine = isOffLine;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(this.hasAbnormal ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.isOffLine);
        parcel.writeString(this.linkageId);
        // writeList writes each element with its class name, and it writes a null list as a count
        // of -1. The attrs list goes first, so the reader must fill attrs before abnormalDevice.
        parcel.writeList(this.attrs);
        parcel.writeList(this.abnormalDevice);
    }

    public SecurityCheckEntity(Parcel in) {
        this.hasAbnormal = in.readByte() != 0;
        this.isOffLine = in.readInt();
        this.linkageId = in.readString();
        // readList appends into an existing list, so both lists have to exist before the reads.
        // When a null list was written, its count of -1 adds nothing, and the field ends up as an
        // empty list rather than null.
        this.attrs = new ArrayList<>();
        this.abnormalDevice = new ArrayList<>();
        // The class loader lets Parcel resolve the element class names that writeList recorded.
        in.readList(this.attrs, AttrsBean.class.getClassLoader());
        in.readList(this.abnormalDevice, AbnormalDeviceBean.class.getClassLoader());
    }

    public static final Creator<SecurityCheckEntity> CREATOR = new Creator<SecurityCheckEntity>() {
        @Override
        public SecurityCheckEntity createFromParcel(Parcel source) {
            return new SecurityCheckEntity(source);
        }

        @Override
        public SecurityCheckEntity[] newArray(int size) {
            return new SecurityCheckEntity[size];
        }
    };

    /**
     * One device that the check flagged: its id, name, model, position, security name, abnormal
     * state code and a basic flag.
     */
    public static class AbnormalDeviceBean implements Parcelable {
        public int abnormalState;

        public String did;

        public String deviceName;

        public String model;

        public String positionId;

        public String positionName;

        public String securityName;

        public boolean isBasic;

        public AbnormalDeviceBean() {
        }

        public int getAbnormalState() {
            return abnormalState;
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

        public String getSecurityName() {
            return securityName;
        }

        public boolean isBasic() {
            return isBasic;
        }

        public void setAbnormalState(int abnormalState) {
            this.abnormalState = abnormalState;
        }

        public void setBasic(boolean basic) {
            isBasic = basic;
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

        public void setSecurityName(String securityName) {
            this.securityName = securityName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Written in a different order from the field declarations: did, name, model, state,
            // position id, position name, isBasic, security name. The Parcel constructor mirrors
            // this sequence.
            parcel.writeString(this.did);
            parcel.writeString(this.deviceName);
            parcel.writeString(this.model);
            parcel.writeInt(this.abnormalState);
            parcel.writeString(this.positionId);
            parcel.writeString(this.positionName);
            // The boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
            // byte.
            parcel.writeByte(this.isBasic ? (byte) 1 : (byte) 0);
            parcel.writeString(this.securityName);
        }

        public AbnormalDeviceBean(Parcel in) {
            this.did = in.readString();
            this.deviceName = in.readString();
            this.model = in.readString();
            this.abnormalState = in.readInt();
            this.positionId = in.readString();
            this.positionName = in.readString();
            this.isBasic = in.readByte() != 0;
            this.securityName = in.readString();
        }

        public static final Creator<AbnormalDeviceBean> CREATOR = new Creator<AbnormalDeviceBean>() {
            @Override
            public AbnormalDeviceBean createFromParcel(Parcel source) {
                return new AbnormalDeviceBean(source);
            }

            @Override
            public AbnormalDeviceBean[] newArray(int size) {
                return new AbnormalDeviceBean[size];
            }
        };
    }

    /**
     * One attribute reading for a subject: the attribute key, the subject id, a timestamp and the
     * value as a string.
     */
    public static class AttrsBean implements Parcelable {
        public String attr;

        public String subjectId;

        public long timeStamp;

        public String value;

        public AttrsBean() {
        }

        public String getAttr() {
            return attr;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public long getTimeStamp() {
            return timeStamp;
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

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.attr);
            parcel.writeString(this.subjectId);
            // The timestamp is a primitive long, so it defaults to 0 when it was never set, and 0
            // is written as is.
            parcel.writeLong(this.timeStamp);
            parcel.writeString(this.value);
        }

        public AttrsBean(Parcel in) {
            this.attr = in.readString();
            this.subjectId = in.readString();
            this.timeStamp = in.readLong();
            this.value = in.readString();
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
}
