/*
 * Groups home-alert linkages (a group id, a name, an isInit flag and a list of LinkageInfoEntity
 * items) for fastjson and Android Parcels. fastjson maps the list to the "linkageInfo" key and the
 * flag to "isInit" through the annotated accessors. writeToParcel and the Parcel constructor share
 * one field order, and clone copies only the scalar fields.
 */
package com.drabevan.module.camera.lg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class HomeAlertInfoEntity implements Parcelable {


    public String                    linkageGroupId;
    public String                    name;
    public boolean                   isInit;

    /**
     * Exposed to JSON as linkageInfo; the setter refills this same list object rather than
     * replacing it.
     */
    public List<LinkageInfoEntity> linkageInfoEntity;


    public HomeAlertInfoEntity() {
        linkageGroupId = "";
        linkageInfoEntity = new ArrayList<>();
        name = "";
    }

    public String getLinkageGroupId() {
        return linkageGroupId;
    }

    public void setLinkageGroupId(String linkageGroupId) {
        this.linkageGroupId = linkageGroupId;
    }

    @JSONField(name = "linkageInfo")
    public List<LinkageInfoEntity> getLinkageInfoList() {
        return linkageInfoEntity;
    }

    @JSONField(name = "linkageInfo")
    public void setLinkageInfoList(List<LinkageInfoEntity> linkageInfoBeanList) {
        // Copies the given elements into the existing list, so later changes to the caller's list
        // do not show up here, while holders of this list see the new contents.
        this.linkageInfoEntity.clear();
        this.linkageInfoEntity.addAll(linkageInfoBeanList);
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "isInit")
    public boolean isInit() {
        return isInit;
    }

    @JSONField(name = "isInit")
    public void setInit(boolean init) {
        isInit = init;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isInit ? (byte) 1 : (byte) 0);
        dest.writeString(this.linkageGroupId);
        dest.writeTypedList(this.linkageInfoEntity);
        dest.writeString(this.name);
    }

    @Override
    public HomeAlertInfoEntity clone() {
        HomeAlertInfoEntity clone = new HomeAlertInfoEntity();
        clone.isInit = isInit;
        clone.name = name;
        clone.linkageGroupId = linkageGroupId;
        return clone;
    }

    /**
     * Reads in the writeToParcel order: isInit byte, group id, linkage list, name.
     */
    public HomeAlertInfoEntity(Parcel in) {
        this.isInit = in.readByte() != 0;
        this.linkageGroupId = in.readString();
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
