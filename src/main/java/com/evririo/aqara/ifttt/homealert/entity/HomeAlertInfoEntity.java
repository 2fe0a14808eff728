/*
 * Models one home-alert group: an init flag, a group id, a name and the list of linkage entries it
 * holds. It is filled from JSON through fastjson, where the list is mapped under the key
 * "linkageInfo" and the flag under "isInit", and it is passed between components as a Parcelable.
 * The string fields start as empty strings and the list starts empty. The setter, clone and the
 * Parcel constructor each treat that list differently, as noted on each.
 */
package com.evririo.aqara.ifttt.homealert.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class HomeAlertInfoEntity implements Parcelable {
    public boolean isInit;

    public String linkageGroupId = "";

    /**
     * The list object is kept by reference and filled in place by setLinkageInfoList. Code that
     * holds this list sees later updates, unless the Parcel constructor has swapped in a new list.
     */
    public List<LinkageInfoEntity> linkageInfoEntity = new ArrayList<>();

    public String name = "";

    public HomeAlertInfoEntity() {
    }

    public String getLinkageGroupId() {
        return linkageGroupId;
    }

    @JSONField(name = "linkageInfo")
    public List<LinkageInfoEntity> getLinkageInfoList() {
        return linkageInfoEntity;
    }

    public String getName() {
        return name;
    }

    @JSONField(name = "isInit")
    public boolean isInit() {
        return isInit;
    }

    @JSONField(name = "isInit")
    public void setInit(boolean init) {
        isInit = init;
    }

    public void setLinkageGroupId(String linkageGroupId) {
        this.linkageGroupId = linkageGroupId;
    }

    @JSONField(name = "linkageInfo")
    public void setLinkageInfoList(List<LinkageInfoEntity> linkageInfoEntity) {
        this.linkageInfoEntity.clear();
        this.linkageInfoEntity.addAll(linkageInfoEntity);

    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel has no boolean writer here, so the flag goes out as a byte: 1 for true, 0 for
        // false. The constructor reads it back as any non-zero byte.
        parcel.writeByte(this.isInit ? (byte) 1 : (byte) 0);
        parcel.writeString(this.linkageGroupId);
        parcel.writeTypedList(this.linkageInfoEntity);
        parcel.writeString(this.name);
    }

    @Override
    public HomeAlertInfoEntity clone() {
        HomeAlertInfoEntity entity = new HomeAlertInfoEntity();
        entity.isInit = this.isInit;
        entity.name = this.name;
        entity.linkageGroupId = this.linkageGroupId;
        if (this.linkageInfoEntity != null) entity.linkageInfoEntity.addAll(this.linkageInfoEntity);
        return entity;
    }

    public HomeAlertInfoEntity(Parcel in) {
        this.isInit = in.readByte() != 0;
        this.linkageGroupId = in.readString();
        // Replaces the default list with a new one. If a null list was written,
        // createTypedArrayList returns null, so this field can be null after unparceling.
        this.linkageInfoEntity = in.createTypedArrayList(LinkageInfoEntity.CREATOR);
        this.name = in.readString();
    }

    public static final Creator<HomeAlertInfoEntity> CREATOR = new Creator<HomeAlertInfoEntity>() {
        @Override
        public HomeAlertInfoEntity createFromParcel(Parcel source) {
            return new HomeAlertInfoEntity(source);
        }

        @Override
        public HomeAlertInfoEntity[] newArray(int size) {
            return new HomeAlertInfoEntity[size];
        }
    };
}
