/*
 * Holds one attribute reading: an attribute id and its value, the service and subject it belongs
 * to, two time fields and an attach payload, carried through fastjson and passed as a Parcel.
 * Equality and hashing use only attr and serviceId, after mapping null to "", so a collection
 * keeps one entry per attribute per service. update then refreshes that entry's value and times in
 * place.
 */
package com.drabevan.module.camera.lg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

public class BlockDetailAttrsEntity implements Parcelable {
    //属性更新的时间戳
    public long timeStamp;
    /**
     * A second time value alongside timeStamp; update and the parcel carry both.
     */
    public long time;
    //属性id
    public String attr = "";
    //属性值
    public String value = "";
    public String serviceId = "";
    public String subjectId = "";
    /** What the push of the value adds (a JSON object: the subject, index and alert it is for). */
    public String attach = "";

    public BlockDetailAttrsEntity() {

    }

    /**
     * Compares only attr and serviceId through their getters, so null and "" count as the same;
     * value, time and subject do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof BlockDetailAttrsEntity)) {
            return false;
        }

        BlockDetailAttrsEntity that = (BlockDetailAttrsEntity) o;

        return Objects.equals(getAttr(), that.getAttr()) &&
                Objects.equals(getServiceId(), that.getServiceId());
    }

    public String getAttr() {
        return attr == null ? "" : attr;
    }

    public String getServiceId() {
        return serviceId == null ? "" : serviceId;
    }

    public String getAttach() {
        return attach;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public long getTime() {
        return time;
    }

    @JSONField(name = "timeStamp")
    public long getTimeStamp() {
        return timeStamp;
    }

    public String getValue() {
        return value;
    }

    /**
     * Hashes the same null-to-"" getter values that equals compares, which keeps the two
     * consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getAttr(), getServiceId());
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @JSONField(name = "timeStamp")
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BlockDetailAttrsEntity{" +
                "time=" + time +
                ", attr='" + attr + '\'' +
                ", value='" + value + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", subjectId='" + subjectId + '\'' +
                '}';
    }

    /**
     * Copies only timeStamp, time and value; attr, serviceId, subjectId and attach keep their
     * current values. The argument must not be null.
     */
    public void update(BlockDetailAttrsEntity blockDetailAttrsEntity) {
        this.timeStamp = blockDetailAttrsEntity.timeStamp;
        this.time = blockDetailAttrsEntity.time;
        this.value = blockDetailAttrsEntity.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.timeStamp);
        parcel.writeLong(this.time);
        parcel.writeString(this.attr);
        parcel.writeString(this.value);
        parcel.writeString(this.serviceId);
        parcel.writeString(this.subjectId);
        parcel.writeString(this.attach);
    }

    public BlockDetailAttrsEntity(Parcel in) {
        this.timeStamp = in.readLong();
        this.time = in.readLong();
        this.attr = in.readString();
        this.value = in.readString();
        this.serviceId = in.readString();
        this.subjectId = in.readString();
        this.attach = in.readString();
    }

    public static final Creator<BlockDetailAttrsEntity> CREATOR = new Creator<BlockDetailAttrsEntity>() {
        @Override
        public BlockDetailAttrsEntity createFromParcel(Parcel parcel) {
            return new BlockDetailAttrsEntity(parcel);
        }

        @Override
        public BlockDetailAttrsEntity[] newArray(int i) {
            return new BlockDetailAttrsEntity[i];
        }
    };
}
