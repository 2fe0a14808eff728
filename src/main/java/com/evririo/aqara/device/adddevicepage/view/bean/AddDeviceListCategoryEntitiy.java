/*
 * Stores one device category as a Room row in category_table, keyed by categoryName with an icon
 * column, and also passes it between Android components as a Parcelable. The device list is
 * ignored by Room but travels through the Parcel, so a parceled category keeps its items.
 * setDevicelist copies the category's current name onto each item. getDevicelist removes null
 * entries from the list before returning it.
 */
package com.evririo.aqara.device.adddevicepage.view.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
@Entity(tableName = "category_table")
public class AddDeviceListCategoryEntitiy implements Parcelable {
    @NonNull
    @ColumnInfo(name = "categoryName")
    @PrimaryKey
    public String categoryName = "";
    @ColumnInfo(name = "categoryIcon")
    public String categoryIcon;

    /**
     * Not stored in category_table; it is filled through setDevicelist, from a Parcel, or by
     * AddDeviceListDbEntity.getEntitiy.
     */
    @Ignore
    public List<CategoryDeviceItemEntity> devicelist = new ArrayList<>();

    public AddDeviceListCategoryEntitiy() {

    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<CategoryDeviceItemEntity> getDevicelist() {
        // Null entries are removed from the stored list itself on every call, so [a, null, b]
        // becomes [a, b] for all holders of this list.
        devicelist.removeAll(Collections.singleton(null));
        return devicelist;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDevicelist(List<CategoryDeviceItemEntity> devicelist) {
        this.devicelist = devicelist;
        // The list must be non-null, and each item receives the name held at this moment, so
        // setCategoryName should be called first.
        for (CategoryDeviceItemEntity itemEntity : devicelist) {
            itemEntity.setCategoryName(categoryName);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of name, icon and list must match the read order in the Parcel
        // constructor.
        dest.writeString(this.categoryName);
        dest.writeString(this.categoryIcon);
        dest.writeTypedList(this.devicelist);
    }

    public AddDeviceListCategoryEntitiy(Parcel in) {
        this.categoryName = in.readString();
        this.categoryIcon = in.readString();
        // Items are rebuilt through CategoryDeviceItemEntity.CREATOR, matching writeTypedList
        // above.
        this.devicelist = in.createTypedArrayList(CategoryDeviceItemEntity.CREATOR);
    }

    public static final Creator<AddDeviceListCategoryEntitiy> CREATOR = new Creator<AddDeviceListCategoryEntitiy>() {
        @Override
        public AddDeviceListCategoryEntitiy createFromParcel(Parcel source) {
            return new AddDeviceListCategoryEntitiy(source);
        }

        @Override
        public AddDeviceListCategoryEntitiy[] newArray(int size) {
            return new AddDeviceListCategoryEntitiy[size];
        }
    };
}
