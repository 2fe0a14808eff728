package com.evririo.aqara.device.settingpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of setting rows that is parceled as one unit.
 */
public class SettingPageGroupBean implements Parcelable {

    public String groupName = "";
    public List<SettingPageBean> cellList = new ArrayList<>();


    public List<SettingPageBean> getCellList() {
        return cellList;
    }

    public String getGroupName() {
        return groupName;
    }


    /**
     * Stores the caller's list as it is, so later changes the caller makes show up here.
     */
    public void setCellList(List<SettingPageBean> cellList) {
        this.cellList = cellList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public SettingPageGroupBean() {
    }

    public SettingPageGroupBean(Parcel in) {
        groupName = in.readString();
        // Rows come back as plain SettingPageBean, so subclass behavior such as the curtain isOn
        // is lost after parceling.
        cellList = in.createTypedArrayList(SettingPageBean.CREATOR);
    }

    public static final Creator<SettingPageGroupBean> CREATOR = new Creator<SettingPageGroupBean>() {
        @Override
        public SettingPageGroupBean createFromParcel(Parcel in) {
            return new SettingPageGroupBean(in);
        }

        @Override
        public SettingPageGroupBean[] newArray(int size) {
            return new SettingPageGroupBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeTypedList(cellList);
    }
}
