/*
 * Carries a subject model, an attribute key and a list of integer aggregation types between
 * Android components through Parcel. writeToParcel and the Parcel constructor must stay in step
 * field by field, and CREATOR is the hook the platform calls to rebuild an instance from a parcel.
 */
package com.evririo.aqara.device.devicepage.charts.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * subjectModel, attr and aggrTypes all cross the parcel.
 */
public class SupportStatisticEntity implements Parcelable {
    /**
     * 模型
     */
    public String subjectModel;
    /**
     * 数据键值
     */
    public String attr;
    /**
     * 数据类型
     */
    public List<Integer> aggrTypes;

    public List<Integer> getAggrTypes() {
        return aggrTypes;
    }

    public String getAttr() {
        return attr;
    }

    public String getSubjectModel() {
        return subjectModel;
    }

    public void setAggrTypes(List<Integer> aggrTypes) {
        this.aggrTypes = aggrTypes;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setSubjectModel(String subjectModel) {
        this.subjectModel = subjectModel;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: subjectModel first,
        // then attr, then aggrTypes.
        dest.writeString(this.subjectModel);
        dest.writeString(this.attr);
        dest.writeList(this.aggrTypes);
    }

    /**
     * Empty constructor for callers that fill the fields by setters or direct assignment.
     */
    public SupportStatisticEntity() {
    }

    public SupportStatisticEntity(Parcel in) {
        this.subjectModel = in.readString();
        this.attr = in.readString();
        // The Integer class loader is enough because the list holds only Integer values; a null
        // list written by writeList reads back as null.
        this.aggrTypes = in.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * The platform looks up this static CREATOR field by name; createFromParcel hands off to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<SupportStatisticEntity> CREATOR = new Parcelable.Creator<SupportStatisticEntity>() {
        @Override
        public SupportStatisticEntity createFromParcel(Parcel source) {
            return new SupportStatisticEntity(source);
        }

        @Override
        public SupportStatisticEntity[] newArray(int size) {
            return new SupportStatisticEntity[size];
        }
    };
}
