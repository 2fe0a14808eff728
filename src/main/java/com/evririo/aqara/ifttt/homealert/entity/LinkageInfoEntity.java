/*
 * Describes one linkage (an automation-style rule) as loaded from the backend: its id, name,
 * creation time, enable flag, options, exec type, icon, model, abnormal count and a list of block
 * attributes. Small helpers turn the int codes into booleans. The rest is plain getters and
 * setters plus Parcelable support. The parcel layout starts with the editable flag rather than
 * following the declaration order, so writeToParcel and the Parcel constructor must change
 * together.
 */
package com.evririo.aqara.ifttt.homealert.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;

import java.util.ArrayList;
import java.util.List;

public class LinkageInfoEntity implements Parcelable {
    public int abnormal;

    public List<BlockDetailAttrsEntity> attrs;

    public String mCreateTime = "";

    /**
     * Int code checked by checkIsEnable: only the value 1 counts as enabled.
     */
    public int enable;

    /**
     * A boxed Long so it can be absent. writeValue keeps a null across the parcel round trip.
     */
    public Long mIsPush2Local;

    public String mLinkageId = "";

    public String mName = "";

    public int options;

    public int execType;

    public String iconId;

    /**
     * Defaults to true for an instance built with the no-arg constructor. Unparceled instances
     * take whatever byte was written.
     */
    public boolean editable = true;//是否可编辑 , 默认可编辑

    public String model;

    /**
     * Starts attrs as an empty list, so callers of getAttrs on a fresh instance don't get null.
     */
    public LinkageInfoEntity() {
        attrs = new ArrayList<>();
    }

    /**
     * Any value other than 1 (0, 2, -1, ...) gives false.
     */
    public boolean checkIsEnable() {
        // get valid enable
        return 1 == enable;

    }

    public int getAbnormal() {
        return abnormal;
    }

    public List<BlockDetailAttrsEntity> getAttrs() {
        return attrs;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public int getEnable() {
        return enable;
    }

    public int getExecType() {
        return execType;
    }

    public String getIconId() {
        return iconId;
    }

    public Long getIsPush2Local() {
        return mIsPush2Local;
    }

    public String getLinkageId() {
        return mLinkageId;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return mName;
    }

    public int getOptions() {
        return options;
    }

    /**
     * Options value 0 means basic. Any other value, for example 1, gives false.
     */
    public boolean isBasicLinkage() {
        return options == 0;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;
    }

    /**
     * Stores the given list itself, not a copy, and a null argument is kept as null.
     */
    public void setAttrs(List<BlockDetailAttrsEntity> attrs) {
        this.attrs = attrs;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public void setEditable(boolean navigable) {
        this.editable = navigable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setExecType(int execType) {
        this.execType = execType;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setIsPush2Local(Long isPush2Local) {
        this.mIsPush2Local = isPush2Local;
    }

    public void setLinkageId(String linkageId) {
        this.mLinkageId = linkageId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setOptions(int options) {
        this.options = options;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Byte order of the parcel: editable, create time, enable, push flag, id, name, options,
        // exec type, icon, attrs, abnormal, model. The constructor below must read them in exactly
        // this sequence.
        parcel.writeByte(this.editable ? (byte) 1 : (byte) 0);
        parcel.writeString(this.mCreateTime);
        parcel.writeInt(this.enable);
        // writeValue tags the value with its type, so the reader can tell a null from a number.
        parcel.writeValue(this.mIsPush2Local);
        parcel.writeString(this.mLinkageId);
        parcel.writeString(this.mName);
        parcel.writeInt(this.options);
        parcel.writeInt(this.execType);
        parcel.writeString(this.iconId);
        // A typed list carries no class names for its elements. The reader must therefore use
        // BlockDetailAttrsEntity.CREATOR, as the constructor does.
        parcel.writeTypedList(this.attrs);
        parcel.writeInt(this.abnormal);
        parcel.writeString(this.model);
    }

    public LinkageInfoEntity(Parcel in) {
        this.editable = in.readByte() != 0;
        this.mCreateTime = in.readString();
        this.enable = in.readInt();
        // Reads back the tagged value written by writeValue, which may be null. The cast fits
        // because only a Long or null was written.
        this.mIsPush2Local = (Long) in.readValue(Long.class.getClassLoader());
        this.mLinkageId = in.readString();
        this.mName = in.readString();
        this.options = in.readInt();
        this.execType = in.readInt();
        this.iconId = in.readString();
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
