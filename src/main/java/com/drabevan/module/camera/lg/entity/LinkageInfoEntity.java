/*
 * Describes one linkage (id, name, creation time, enable and options codes, exec type, icon,
 * model, abnormal code and its own attribute list) for fastjson and Android Parcels. Two helpers
 * turn codes into flags: checkIsEnable is true only when enable is 1, and isBasicLinkage only when
 * options is 0. writeToParcel and the Parcel constructor keep one field order, with the nullable
 * Long written as a tagged value so null survives the round trip.
 */
package com.drabevan.module.camera.lg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LinkageInfoEntity implements Parcelable {


    public boolean  editable;
    public String   mCreateTime;
    public int      enable;
    /**
     * Boxed Long, so it may be null; writeValue and readValue carry that null through a Parcel,
     * which writeLong could not.
     */
    public Long     mIsPush2Local;
    public String   mLinkageId;
    public String   mName;
    public int      options;
    public int execType;
    public String iconId;
    public List<BlockDetailAttrsEntity> attrs;
    public int abnormal;
    public String model;

    /**
     * Starts editable with empty strings and an empty attrs list; iconId and model stay null and
     * the int codes 0, so a fresh linkage reports checkIsEnable false and isBasicLinkage true.
     */
    public LinkageInfoEntity() {
        editable = true;
        mCreateTime = "";
        mLinkageId = "";
        mName = "";
        attrs = new ArrayList<>();
    }

    public int getAbnormal() {
        return abnormal;
    }

    /**
     * Stores the code only; unlike BlockDetailEntity.setAbnormal it sets no offline flag.
     */
    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;

    }

    public List<BlockDetailAttrsEntity> getAttrs() {
        return attrs;
    }

    /**
     * Keeps the caller's list object itself, so changes through either reference affect both.
     */
    public void setAttrs(List<BlockDetailAttrsEntity> attrs) {
        this.attrs = attrs;
    }

    /**
     * Only 1 counts as enabled; 0, 2 or -1 all return false.
     */
    public boolean checkIsEnable() {
        return 1 == enable;
    }

    /**
     * Only options 0 counts as basic; any non-zero code returns false.
     */
    public boolean isBasicLinkage() {
        return 0 == options;
    }

    /**
     * The accessors drop the m prefix of the fields, e.g. getCreateTime reads mCreateTime.
     */
    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public Long getIsPush2Local() {
        return mIsPush2Local;
    }

    public void setIsPush2Local(Long isPush2Local) {
        mIsPush2Local = isPush2Local;
    }

    public String getLinkageId() {
        return mLinkageId;
    }

    public void setLinkageId(String linkageId) {
        mLinkageId = linkageId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public int getExecType() {
        return execType;
    }

    public void setExecType(int execType) {
        this.execType = execType;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        dest.writeString(this.mCreateTime);
        dest.writeInt(this.enable);
        dest.writeValue(this.mIsPush2Local);
        dest.writeString(this.mLinkageId);
        dest.writeString(this.mName);
        dest.writeInt(this.options);
        dest.writeInt(this.execType);
        dest.writeString(this.iconId);
        dest.writeTypedList(this.attrs);
        dest.writeInt(this.abnormal);
        dest.writeString(this.model);
    }

    public LinkageInfoEntity(Parcel in) {
        this.editable = in.readByte() != 0;
        this.mCreateTime = in.readString();
        this.enable = in.readInt();
        // readValue returns the boxed value or null as written, cast back to Long.
        this.mIsPush2Local = (Long) in.readValue(Long.class.getClassLoader());
        this.mLinkageId = in.readString();
        this.mName = in.readString();
        this.options = in.readInt();
        this.execType = in.readInt();
        this.iconId = in.readString();
        // Nested attributes are rebuilt with BlockDetailAttrsEntity.CREATOR, mirroring
        // writeTypedList in writeToParcel.
        this.attrs = in.createTypedArrayList(BlockDetailAttrsEntity.CREATOR);
        this.abnormal = in.readInt();
        this.model = in.readString();
    }

    public static final Creator<LinkageInfoEntity> CREATOR = new Creator<LinkageInfoEntity>() {
        @Override
        public LinkageInfoEntity createFromParcel(Parcel source) {
            return new LinkageInfoEntity(source);
        }

        @Override
        public LinkageInfoEntity[] newArray(int size) {
            return new LinkageInfoEntity[size];
        }
    };
}
