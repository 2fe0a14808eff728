/*
 * Parcelable record of one subject model, one attribute and the aggregation type codes that go
 * with them. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must be edited together. Android rebuilds instances from a Parcel through CREATOR.
 */
package com.drabevan.module.chart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * subjectModel, attr and aggrTypes all survive parceling.
 */
public class SupportStatisticEntity implements Parcelable {
    public String subjectModel;
    public String attr;
    public List<Integer> aggrTypes;

    public SupportStatisticEntity() {
    }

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering these writes without changing the constructor would put each value in the
        // wrong field after a round trip.
        dest.writeString(this.subjectModel);
        dest.writeString(this.attr);
        dest.writeList(this.aggrTypes);
    }

    public SupportStatisticEntity(Parcel in) {
        this.subjectModel = in.readString();
        this.attr = in.readString();
        // The Integer class loader rebuilds the elements as Integer, and a list written as null
        // comes back as null.
        this.aggrTypes = in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Creator<SupportStatisticEntity> CREATOR = new Creator<SupportStatisticEntity>() {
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
