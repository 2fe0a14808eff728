/*
 * Describes one member as a Parcelable: avatar, remark, nickname, a permission code, a creation
 * time and a nested MemberAccount with the contact details. writeToParcel and the Parcel
 * constructor must agree field for field on order and type. A Parcel carries no field names, so
 * one mismatch shifts every later read.
 */
package com.evririo.aqara.position.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberInfoEntity implements Parcelable {

    public static final Creator<MemberInfoEntity> CREATOR = new Creator<MemberInfoEntity>() {
        @Override
        public MemberInfoEntity createFromParcel(Parcel source) {
            return new MemberInfoEntity(source);
        }

        @Override
        public MemberInfoEntity[] newArray(int size) {
            return new MemberInfoEntity[size];
        }
    };
    public MemberAccount accounts;
    public String avatarUrl;
    public long createTime;
    public String nickName;
    public int permission;
    public String remark;

    public MemberInfoEntity() {
    }

    public MemberAccount getAccounts() {
        return accounts;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPermission() {
        return permission;
    }

    public String getRemark() {
        return remark;
    }

    public void setAccounts(MemberAccount accounts) {
        this.accounts = accounts;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatarUrl);
        dest.writeString(this.remark);
        dest.writeString(this.nickName);
        // writeParcelable records the class name before the account's own fields, which is why the
        // reader must supply a class loader. A null account is written as a null marker and reads
        // back as null.
        dest.writeParcelable(this.accounts, flags);
        dest.writeInt(this.permission);
        dest.writeLong(this.createTime);
    }

    /**
     * Reads in the same sequence writeToParcel writes: three strings, the nested account, an int,
     * then a long.
     */
    public MemberInfoEntity(Parcel in) {
        this.avatarUrl = in.readString();
        this.remark = in.readString();
        this.nickName = in.readString();
        this.accounts = in.readParcelable(MemberAccount.class.getClassLoader());
        this.permission = in.readInt();
        this.createTime = in.readLong();
    }
}
